/*
 * Reacts to system audio-focus changes by pausing, resuming or changing the speed of the shared
 * player service, and forwards media-session work to a delegate. The constructor builds the focus
 * handler and picks a delegate by platform; register then requests focus through the handler,
 * which routes focus callbacks into handleFocusChange. Three instance flags record why playback
 * was interrupted, so that a later gain undoes only what this class did. The flags are cleared by
 * register, by onPlayerPaused and by the gain branch itself, and all player calls go through the
 * static service held by PlayerServiceHelper.
 */
package app.media.control;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.PlayerServiceHelper;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public class AudioFocusManager {
    /**
     * Static switch read on transient loss; while false, a transient loss pauses only on car
     * platforms.
     */
    public static boolean pausedForFocusTransientLoss;
    public AudioFocusHandler focusHandler;
    public Context context;
    public static AudioFocusManager instance;
    public PlaybackDelegate delegate;
    /**
     * Set on a duck-able loss while playing; the next gain that finds no pause flag set restores
     * speed 1.0 and clears it.
     */
    public boolean duckedByTransientLoss;
    /**
     * Set on a transient loss that paused or silenced playback, so the next gain can restore it.
     */
    public boolean pausedByTransientLoss;
    /**
     * Set on a permanent loss while playing; it takes priority over the other two flags when focus
     * returns.
     */
    public boolean pausedForFocusLoss;

    /**
     * Single listener object, so the same instance is passed to both requestFocus and
     * abandonFocus.
     */
    public AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioFocusManager.this.handleFocusChange(focusChange);
        }
    };

    /**
     * Lazily creates the shared instance on first use; later calls ignore the context argument and
     * return the existing object.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    public static void setPausedForFocusTransientLoss(boolean paused) {
        pausedForFocusTransientLoss = paused;
    }

    /**
     * The constructor also stores itself in the static instance, so any direct construction
     * replaces the shared object. If building the focus handler throws, the error is logged and
     * initDelegate is skipped, leaving delegate null.
     */
    public AudioFocusManager(Context context) {
        this.pausedByTransientLoss = false;
        this.duckedByTransientLoss = false;
        this.pausedForFocusLoss = false;
        this.context = context;
        instance = this;
        AppLog.info("AudioFocusListener", "init AudioFocusInt init normal");
        try {
            this.focusHandler = new NormalAudioFocus(context);
            initDelegate(context);
        } catch (Exception e) {
            AppLog.error("AudioFocusListener", "AudioFocusListener init error " + e.getMessage());
        }
    }

    public MediaSessionCompat getMediaSession() {
        return this.delegate.getMediaSession();
    }

    public void initDelegate(Context context) {
        // TV platforms, or a getCt() value of 11, get a MediaButtonController; every other case
        // gets a MediaButtonManager.
        if (QQMusicConfig.isTvPlatform() || QQMusicConfig.getCt() == 11) {
            this.delegate = new MediaButtonController(context);
        } else {
            this.delegate = new MediaButtonManager(context);
        }
    }

    public void updateMetadata(MediaMetadataCompat info) {
        this.delegate.updateMetadata(info);
    }

    public void updateSong(SongInfomation songInfo) {
        this.delegate.playSong(songInfo, null);
    }

    public void stopPlayback() {
        this.delegate.stop();
    }

    public void handleFocusChange(int focusChange) {
        // Returns without acting on SDK levels below 8.
        if (Build.VERSION.SDK_INT < 8) {
            return;
        }
        switch (focusChange) {
            // Duck-able loss: while playing, marks the ducked state and drops speed to 0.3. It
            // also clears pausedForFocusLoss, so a following gain takes the ducked path.
            case -3:
                try {
                    AppLog.info("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    if (PlayerServiceHelper.isPlayerServiceOpen() && PlayStateHelper.isPlayingNow()) {
                        this.pausedForFocusLoss = false;
                        this.duckedByTransientLoss = true;
                        PlayerServiceHelper.service.setSpeed(0.3f);
                    }
                    return;
                } catch (Exception e) {
                    AppLog.error("AudioFocusListener", e.getMessage());
                    return;
                }
            case -2:
                AppLog.info("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                AppLog.info("AudioFocusListener", "ismPausedForFocusTransientLoss : " + pausedForFocusTransientLoss);
                try {
                    // Only acts while playing, and only if the static switch is set or the device
                    // is a car platform; otherwise the loss is ignored and no flag is set.
                    if (PlayerServiceHelper.isPlayerServiceOpen() && PlayStateHelper.isPlayingNow() && (pausedForFocusTransientLoss || QQMusicConfig.isCarPlatform())) {
                        this.pausedByTransientLoss = true;
                        // Non-TV platforms, and TV builds that require a pause, really pause;
                        // other TV builds set speed 0.0 instead, which the gain branch and
                        // onPlayerPaused later undo with 1.0.
                        if (!QQMusicConfig.isTvPlatform() || QQPlayerServiceNew.getSpecialNeedInterface().needPauseWhenAudioFocusLoss()) {
                            PlayerServiceHelper.service.pause(false, 4);
                            return;
                        } else {
                            PlayerServiceHelper.service.setSpeed(0.0f);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    AppLog.error("AudioFocusListener", e.getMessage());
                    return;
                }
            // Permanent loss: pauses if playing, then gives up focus and, for a MediaButtonManager
            // delegate, unregisters its media button. Focus is not asked for again here; register
            // must be called again to regain it.
            case -1:
                try {
                    AppLog.info("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS");
                    if (PlayerServiceHelper.isPlayerServiceOpen() && PlayStateHelper.isPlayingNow()) {
                        this.pausedForFocusLoss = true;
                        PlayerServiceHelper.service.pause(false, 4);
                    }
                    AppLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS unRegister");
                    if (this.focusHandler != null) {
                        this.focusHandler.abandonFocus(this.focusChangeListener);
                        // Called right after abandoning focus, with the context stored by the
                        // constructor.
                        this.focusHandler.attachContext(this.context);
                    }
                    if (this.delegate != null && (this.delegate instanceof MediaButtonManager)) {
                        ((MediaButtonManager) this.delegate).unregisterMediaButton();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    AppLog.error("AudioFocusListener", e.getMessage());
                    return;
                }
            case 0:
            default:
                return;
            // Gain: at most one flag is handled per call, in the order permanent, transient, duck.
            // For example, with pausedForFocusLoss and duckedByTransientLoss both true and nothing
            // playing, this resumes and clears only pausedForFocusLoss, leaving the duck flag set.
            case 1:
            case 2:
            case 3:
                try {
                    AppLog.info("AudioFocusListener", "AudioManager.AUDIOFOCUS_GAIN");
                    AppLog.info("AudioFocusListener", " mPausedForFocusLoss: " + this.pausedForFocusLoss + " mPausedByTransientLossOfFocus: " + this.pausedByTransientLoss + " mDuckByTransientLossOfFocus: " + this.duckedByTransientLoss);
                    if (PlayerServiceHelper.isPlayerServiceOpen()) {
                        if (this.pausedForFocusLoss) {
                            // If something is already playing, the flag stays set and nothing is
                            // resumed. On innovation TV the flag is cleared but playback is not
                            // resumed.
                            if (!PlayStateHelper.isPlayingNow()) {
                                this.pausedForFocusLoss = false;
                                if (!QQPlayerServiceNew.isInnovationTv()) {
                                    PlayerServiceHelper.service.resume(false);
                                }
                            }
                        } else if (this.pausedByTransientLoss) {
                            this.pausedByTransientLoss = false;
                            // TV builds that used speed 0.0 on loss get 1.0 back; all other cases
                            // resume only if nothing is playing.
                            if (QQMusicConfig.isTvPlatform() && !QQPlayerServiceNew.getSpecialNeedInterface().needPauseWhenAudioFocusLoss()) {
                                PlayerServiceHelper.service.setSpeed(1.0f);
                            } else if (!PlayStateHelper.isPlayingNow()) {
                                PlayerServiceHelper.service.resume(false);
                            }
                        } else if (this.duckedByTransientLoss) {
                            this.duckedByTransientLoss = false;
                            PlayerServiceHelper.service.setSpeed(1.0f);
                        }
                    }
                    AppLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_GAIN Register");
                    // The delegate is refreshed on every gain, even when no flag was set.
                    if (this.delegate != null) {
                        this.delegate.refresh();
                    }
                    return;
                } catch (Exception e) {
                    AppLog.error("AudioFocusListener", e.getMessage());
                    return;
                }
        }
    }

    /**
     * Called when playback pauses; it clears all three flags so that a later focus gain does not
     * resume a pause it did not cause. A TV transient loss handled by speed 0.0 first gets its
     * speed restored to 1.0.
     */
    public void onPlayerPaused() {
        AppLog.info("AudioFocusListener", "onPlayerPaused");
        if (this.pausedByTransientLoss) {
            try {
                if (QQMusicConfig.isTvPlatform() && !QQPlayerServiceNew.getSpecialNeedInterface().needPauseWhenAudioFocusLoss()) {
                    AppLog.info("AudioFocusListener", "resume volume");
                    PlayerServiceHelper.service.setSpeed(1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.pausedForFocusLoss = false;
        this.pausedByTransientLoss = false;
        this.duckedByTransientLoss = false;
    }

    /**
     * Passes the end of playback on as a pause to the delegate; no focus flag is touched.
     */
    public void onPlaybackEnded() {
        this.delegate.pause();
    }

    /**
     * Abandons focus and releases the delegate; the context given here, not the stored one, is
     * passed to attachContext.
     */
    public void unregister(Context context) {
        AppLog.error("AudioFocusListener", "unRegister ");
        if (this.focusHandler != null) {
            this.focusHandler.abandonFocus(this.focusChangeListener);
            this.focusHandler.attachContext(context);
        }
        if (this.delegate != null) {
            this.delegate.release();
        }
    }

    /**
     * Resets all interruption flags before asking for focus, so stale state from an earlier
     * session cannot trigger a resume.
     */
    public void register(Context context) {
        AppLog.debug("AudioFocusListener", "AudioFocusListener register....");
        this.pausedByTransientLoss = false;
        this.duckedByTransientLoss = false;
        this.pausedForFocusLoss = false;
        AppLog.info("AudioFocusListener", "request focus result:" + requestFocus());
        refreshDelegate();
    }

    public void refreshDelegate() {
        if (this.delegate != null) {
            this.delegate.refresh();
        }
    }

    /**
     * Returns false when the focus handler could not be built, otherwise the handler's own result.
     */
    public boolean requestFocus() {
        AppLog.info("AudioFocusListener", "requestFocus ");
        if (this.focusHandler != null) {
            return this.focusHandler.requestFocus(this.focusChangeListener);
        }
        return false;
    }
}
