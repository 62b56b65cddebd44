/*
 * Provides the app-specific parts of MediaButtonManager for the legacy RemoteControlClient. It
 * maps the playback service's state to RemoteControlClient play states, fills the metadata editor,
 * installs a seek listener from API 18 and reports the current position. Every method fetches
 * QQMusicMediaControlService.getInstance() fresh. When that is null, each falls back: -1 for the
 * state and position, 0 for numeric metadata, and no seek. Each method catches exceptions, so
 * failures end in a log entry rather than a throw.
 */
package app.media.focus;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.mediacontrol.QQMusicMediaControlService;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.media.control.MediaButtonManager;
import app.player.PlayStateHelper;

public class MediaButtonListener extends MediaButtonManager {

    private static final String TAG = "QQMusicMediaButtonListener";

    public MediaButtonListener(Context context) {
        // The receiver class is named by a string, so the compiler will not catch a rename of that
        // class.
        super(context, "com.tencent.qqmusiccar.mediacontrol.QQMusicMediaButtonReceiver");
    }

    @Override
    public void init(Context context, String tag) {
        super.init(context, tag);
    }

    @Override
    public int convertPlayState(int state) {
        // The state argument is never read; the value always comes from the service. The -1
        // default is returned when the service is null or reading the state throws.
        int v = -1;
        try {
            if (QQMusicMediaControlService.getInstance() != null) {
                int changeState = QQMusicMediaControlService.getInstance().getPlayState();
                // Order matters. A state that passes isPlayingSongState becomes PLAYING even if
                // isPlayingState would also hold. Only states passing isPlayingState alone become
                // BUFFERING. State 0 is counted as paused, and anything else becomes STOPPED.
                if (PlayStateHelper.isPlayingSongState(changeState)) {
                    v = RemoteControlClient.PLAYSTATE_PLAYING;
                } else if (PlayStateHelper.isPausedState(changeState) || (changeState == 0)) {
                    v = RemoteControlClient.PLAYSTATE_PAUSED;
                } else if (PlayStateHelper.isPlayingState(changeState)) {
                    // 缓冲
                    v = RemoteControlClient.PLAYSTATE_BUFFERING;
                } else {
                    v = RemoteControlClient.PLAYSTATE_STOPPED;
                }
                MLog.d(TAG, "getPlayState:" + changeState + " UI State:" + v);
            }
        } catch (Exception e) {
            MLog.e(TAG, "getPlayState Media button listener get play state error!", e);
        }
        return v;
    }

    @Override
    public void putMetadata(RemoteControlClient.MetadataEditor editor, String objInfo, SongInfomation songInfo) {
        try {
            // If songInfo is null, the next put throws after only the title is set. The exception
            // is just logged, so the editor is left with the title alone.
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, objInfo);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, songInfo.getAlbumName());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, songInfo.getPlayUrl());
            // Duration, track number and disc number each re-read the service instance and fall
            // back to 0 when it is null.
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,
                    (QQMusicMediaControlService.getInstance() != null) ? QQMusicMediaControlService.getInstance().getDuration() : 0);
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER,
                    (QQMusicMediaControlService.getInstance() != null) ? QQMusicMediaControlService.getInstance().getTrackNumber() :
                            0);
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER,
                    (QQMusicMediaControlService.getInstance() != null) ? QQMusicMediaControlService.getInstance().getDiscNumber() :
                            0);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, songInfo.getAlbumName());
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    @Override
    public void setRemoteControlListeners(RemoteControlClient mRemoteControlClient) {

        // 注册拖动进度条OnPlaybackPositionUpdateListener
        if (Build.VERSION.SDK_INT >= 18) {
            mRemoteControlClient.setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {

                @Override
                public void onPlaybackPositionUpdate(long newPositionMs) {
                    MLog.i(TAG, "[onPlaybackPositionUpdate][event:seek newPositionMs begin][data:][state:]");
                    try {
                        if (QQMusicMediaControlService.getInstance() != null) {
                            QQMusicMediaControlService.getInstance().seekTo(newPositionMs, 0);
                            // A resume call is made only when the service reports
                            // needResumeAfterSeek. Otherwise the seek is the only call.
                            if (QQMusicMediaControlService.getInstance().needResumeAfterSeek()) {
                                MLog.i(TAG, "[onPlaybackPositionUpdate][event:after seek,resume play][state:]");
                                QQMusicMediaControlService.getInstance().resume(false);
                            }
                            MLog.i(TAG, "[onPlaybackPositionUpdate] seek newPositionMs = %s" + newPositionMs);
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, "set play current time error!", e);
                    }
                }

            });
        } else {
            MLog.e(TAG, "[register][event:sdk is below JELLY_BEAN_MR2,not support seek and get curPlayTime][data:][state:]");
        }
    }

    @Override
    public long getCurrentTime() {
        try {
            if (QQMusicMediaControlService.getInstance() != null) {
                // Returns -1 rather than 0 when the service is absent or the call throws, so "no
                // position" stays distinct from a real position of 0.
                return QQMusicMediaControlService.getInstance().getCurrTime();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return -1;
    }
}
