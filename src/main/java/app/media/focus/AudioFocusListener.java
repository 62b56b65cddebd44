/*
 * Pauses, resumes or ducks the playback service in response to Android audio focus changes, and
 * refreshes or releases the media-button delegate. On a loss, handleFocusChange records why
 * playback stopped in three inherited flags: pausedForFocusLoss, pausedByTransientLoss and
 * duckedByTransientLoss. On a gain, it undoes only the first of those flags that is set. The
 * delegate is the MediaButtonListener built in initDelegate. It is released on a permanent loss
 * and refreshed on every gain. Each handled focus case catches its own exceptions and only logs
 * them.
 */
package app.media.focus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.mediacontrol.QQMusicMediaControlService;

import app.media.control.AudioFocusManager;

public class AudioFocusListener extends AudioFocusManager {

    private static final String TAG = "QQMusicAudioFocusListener";

    public AudioFocusListener(Context context) {
        super(context);
    }

    @Override
    public void initDelegate(Context context) {
        delegate = new MediaButtonListener(context);
    }

    @Override
    public void handleFocusChange(int focusChange) {
        // Audio focus arrived with API level 8. On older releases every change is ignored and the
        // flags stay untouched.
        if (Build.VERSION.SDK_INT < 8) {
            return;
        }
        switch (focusChange) {
            // The three gain kinds share one branch, so a transient gain restores playback exactly
            // as a full gain does.
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_GAIN");
                    MLog.i(TAG, " mPausedForFocusLoss: " + pausedForFocusLoss + " mPausedByTransientLossOfFocus: "
                            + pausedByTransientLoss + " mDuckByTransientLossOfFocus: " + duckedByTransientLoss);
                    if (QQMusicMediaControlService.getInstance() != null) {
                        // The checks run in this order and only one branch runs per gain. Any
                        // other flag that is also set stays set for a later gain.
                        if (pausedForFocusLoss) { // 长时间失去焦点后重新获得播放权
                            // The flag is cleared only when playback is actually stopped. If
                            // something else has already restarted playback, the flag stays set
                            // and no resume call is made.
                            if (!(QQMusicMediaControlService.getInstance().isPlaying())) {
                                pausedForFocusLoss = false;
                                QQMusicMediaControlService.getInstance().resume(false);
                            }
                        } else if (pausedByTransientLoss) { // 暂时失去播放权，恢复播放
                            if (!(QQMusicMediaControlService.getInstance().isPlaying())) {
                                pausedByTransientLoss = false;
                                QQMusicMediaControlService.getInstance().resume(false);
                            }
                        } else if (duckedByTransientLoss) { // 开启音量
                            duckedByTransientLoss = false;
                            // Restores full volume after the 0.3f set on
                            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
                            QQMusicMediaControlService.getInstance().setVolume(1.0f);
                        }
                    }
                    MLog.d(TAG, "AudioManager.AUDIOFOCUS_GAIN Register");
                    // Refresh runs on every gain, even when no flag was set or the service
                    // instance is null.
                    delegate.refresh();
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    // Ducking happens only while playing. Clearing pausedForFocusLoss keeps a
                    // later gain from taking the permanent-loss branch.
                    if (QQMusicMediaControlService.getInstance() != null && (QQMusicMediaControlService.getInstance().isPlaying())) {
                        pausedForFocusLoss = false;
                        duckedByTransientLoss = true;
                        QQMusicMediaControlService.getInstance().setVolume(0.3f);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS");
                    if (QQMusicMediaControlService.getInstance() != null && (QQMusicMediaControlService.getInstance().isPlaying())) {
                        // The flag is set only when something was playing, so a gain after a loss
                        // that happened while paused does not start playback.
                        pausedForFocusLoss = true;
                        QQMusicMediaControlService.getInstance().pause(false, 4);
                    }
                    MLog.d(TAG, "AudioManager.AUDIOFOCUS_LOSS unRegister");
                    // Release runs whether or not playback was paused. Transient losses keep the
                    // delegate registered.
                    delegate.release();
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                try {
                    if (QQMusicMediaControlService.getInstance() != null && (QQMusicMediaControlService.getInstance().isPlaying())) {
                        // Same rule as the permanent loss: the flag is set only if playback was
                        // running, so a later gain resumes only what this loss stopped.
                        pausedByTransientLoss = true;
                        QQMusicMediaControlService.getInstance().pause(false, 4);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
