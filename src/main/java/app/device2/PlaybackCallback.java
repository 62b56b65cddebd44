/*
 * Declares the hooks the player process calls into for playback events, notification creation and
 * queries about songs and player state. In this document they are called only through
 * PlayerProcessHelper, whose delegates fall back to fixed defaults when no implementation is
 * installed.
 */
package app.device2;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public interface PlaybackCallback {
    void setup(Context context, String appName);

    void onClearState();

    void onPrepareSong(SongInfomation songInfomation, long position);

    void onPreloadSong(SongInfomation songInfomation, long position);

    void onPlaySongAt(String audioId, long position);

    void onPlayStopped();

    void attachService(Service service);

    void onDestroy();

    void onSongChanged(SongInfomation songInfomation, boolean bInitiative);

    void onProgressUpdate(String audioId, long position);

    void onSongMetaUpdate(String audioId, String metaInfo);

    void onReceiveIntent(Intent intent);

    void onPlayerReset();

    AudioInformation getAudioInformation(String audioId);

    long getCurrentPosition();

    void seekTo(int action, long position);

    String getCurrentSongId();

    void setSongQuality(String audioId, int quality);

    boolean isSongAvailable(long mid);

    int getPlayMode();

    void setMuted(boolean muted);

    boolean isPlaying();

    boolean isLocalSong(String audioId);

    boolean isCached(String audioId);

    /**
     * A null result is not final: PlayerProcessHelper.createNotification then builds its own
     * minimal notification, unless the config value from getCt is 11.
     */
    Notification getNotification(SongInfomation songInfomation);

    void deleteNotification();
}
