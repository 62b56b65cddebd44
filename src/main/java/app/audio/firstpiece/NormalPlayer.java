/*
 * Gives players built on a BaseMediaPlayer their shared playback control. startObserver and resume
 * acquire the shared wake lock and start the player, and stopObserver pauses it and releases the
 * lock. onPlayStateChanged stops, resets and releases the player before dropping the context.
 * resumeTimeMillis and prepareTimeMillis, the latter set by subclasses, give the buffer position.
 */
package app.audio.firstpiece;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.ConditionUtils;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.log.AppLog;

public abstract class NormalPlayer extends BasePlayer {
    public long resumeTimeMillis = 0;
    public long prepareTimeMillis = 0;
    public int playState = 0;

    public NormalPlayer(Context context, SongInfomation songInfo, int source, String filePath, PlayerCallback callback) {
        super(context, songInfo, source, filePath, callback);
    }

    @Override
    public void handleExit() {
        super.handleExit();
    }

    @Override
    public void onPlayStateChanged(boolean isExit) {
        // Stop and reset run before release; the wake lock is freed only on exit.
        if (player != null) {
            stopObserverInternal();
            player.release();
        }
        if (isExit) {
            BasePlayer.releaseWakeLock();
        }
        this.context = null;
    }

    @Override
    public void onPlaybackCompleted(BaseMediaPlayer mediaPlayer) {
        AppLog.info("NormalPlayer", "onCompletionLogic");
        if (this.songInfo != null) {
            dispatchEvent(1, 0, 0);
        }
    }

    @Override
    public int getAudioType() {
        return 0;
    }

    @Override
    public void stopObserver() {
        super.stopObserver();
        if (this.player != null) {
            this.player.pause();
        }
        BasePlayer.releaseWakeLock();
    }

    @Override
    public void resume() {
        super.resume();
        // Besides starting playback, resume stamps resumeTimeMillis, but only when a player
        // exists.
        BasePlayer.acquireWakeLock();
        if (this.player != null) {
            this.player.start();
            this.resumeTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public boolean checkReady() {
        // Always reports ready after starting playback through resume.
        resume();
        return true;
    }

    @Override
    public void startObserver() {
        super.startObserver();
        BasePlayer.acquireWakeLock();
        if (this.player != null) {
            this.player.start();
        }
    }

    @Override
    public void stopObserverInternal() {
        super.stopObserverInternal();
        if (this.player != null) {
            // stop is skipped when getPlayerState() is 0, while reset always runs on an existing
            // player.
            if (getPlayerState() != 0) {
                this.player.stop();
            }
            this.player.reset();
        }
    }

    @Override
    public long getBufferTime() {
        return 100;
    }

    @Override
    public long getBufferPosition() {
        // E.g. prepared at 1000 and resumed at 1250 gives 250; if resume never ran or came first,
        // the result is 0.
        if (this.resumeTimeMillis <= this.prepareTimeMillis) {
            return 0;
        }
        return this.resumeTimeMillis - this.prepareTimeMillis;
    }

    @Override
    public long getTotalDuration() {
        // States 0, 8 and 6 report 0; otherwise the result is the player's duration, or the song's
        // stored duration when the player reports 0.
        if (ConditionUtils.isAny(getPlayerState(), 0, 8, 6)) {
            return 0;
        }
        if (this.player != null) {
            return this.player.getDuration() == 0 ? this.songInfo.duration : this.player.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getStartPosition() {
        return getCurrentPosition();
    }

    @Override
    public int getSampleRate() {
        return this.playState;
    }

    @Override
    public void releaseSource() {
    }

    @Override
    public int getVolume() {
        return 0;
    }
}
