/*
 * Abstract contract for a player engine: transport control, data source, position and duration
 * queries, queueing, and playback settings such as speed, mute, looping and equalizer. It holds no
 * state or behaviour of its own. Callers reach an engine only through these methods, so a new
 * engine has to implement every one, including the setters that return nothing.
 */
package app.audio.firstpiece;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

public abstract class PlayerController {

    public abstract void pause();

    public abstract void stop();

    public abstract boolean isPlaying();

    public abstract boolean canPlay2(SongInfomation song, int offsetDurationFlag);

    public abstract boolean setDataSource(String path);

    public abstract boolean isPrepared();

    public abstract boolean isStopped();

    public abstract long seekTo(int pos);

    public abstract long getDurationMillis();

    public abstract long getCurrentPosition();

    public abstract long getBufferedTime();

    public abstract long getSeekPosition();

    public abstract int addToQueue(SongInfomation song, int level);

    public abstract void setPlayMode(int playMode);

    public abstract int getPlayMode();

    public abstract int getPlayState();

    public abstract int getErrorCode();

    public abstract int getVolume();

    public abstract void setSpeed(float speed);

    public abstract void setMuted(boolean toMute);

    public abstract void setLooping(boolean isLooping);

    public abstract void setEqualizerEnabled(boolean effect);
}
