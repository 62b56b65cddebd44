/*
 * Publishes the player to the system as a media session so that hardware media buttons and
 * transport controls reach the player service. The constructor enables the media-button receiver
 * and prepares its broadcast intent. refresh then builds and activates a session whose callback
 * turns play, pause, seek, skip, stop and rating requests into player service calls on the main
 * thread, and release tears it down, with the registered flag keeping the two paired.
 * updateMetadata and stop push metadata and the mapped playback state into the live session, and
 * null metadata rebuilds the session. Static flags shared by all instances decide whether button
 * intents are forwarded and whether the session activity is already set.
 */
package app.media.control;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import app.log.AppLog;
import app.player.PlayStateHelper;
import app.player.ipc.PlayerServiceHelper;

import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public class MediaButtonController implements PlaybackDelegate {
    public static String TAG = "MediaButtonListenerForTv";
    /**
     * Set to the most recently constructed controller; nothing here clears it.
     */
    public static MediaButtonController instance;
    /**
     * Toggled by setMediaAlive and setMediaDead; while true, onMediaButtonEvent hands raw button
     * intents to a new MediaButtonReceiver.
     */
    public static boolean registeredFromOut;
    /**
     * Static, so shared by all instances; cleared each time createMediaSession builds a session,
     * so the session activity is set once per session.
     */
    public static boolean metadataSent;
    /**
     * Guards refresh and release so a session is only created when none is registered and only
     * released when one is.
     */
    public boolean registered;
    public Context context;
    public PendingIntent pendingIntent = null;
    public ComponentName componentName;
    public MediaSessionCompat mediaSession;
    public PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
    /**
     * Last state pushed by updatePlaybackState, used to drop repeats; pause sets it to -1.
     */
    public int playState;
    /**
     * Main-looper handler on which the session callbacks are delivered.
     */
    public Handler handler;

    /**
     * Enables the receiver component without killing the app, then targets a MEDIA_BUTTON
     * broadcast at it; FLAG_CANCEL_CURRENT cancels any existing matching pending intent before the
     * new one is created.
     */
    public MediaButtonController(Context context) {
        this.context = context;
        instance = this;
        componentName = new ComponentName(this.context.getPackageName(), MediaButtonReceiver.class.getName());
        PackageManager pm = this.context.getPackageManager();
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
        mediaButtonIntent.setComponent(componentName);
        this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isRegisteredFromOut() {
        return registeredFromOut;
    }

    /**
     * Accessor the session callback uses to reach the controller's context.
     */
    public static Context getContext(MediaButtonController mediaController) {
        return mediaController.context;
    }

    public static void setMediaAlive() {
        AppLog.info(TAG, "setMediaAlive");
        registeredFromOut = true;
    }

    public static void setMediaDead() {
        AppLog.info(TAG, "setMediaDead");
        registeredFromOut = false;
    }

    /**
     * Null metadata releases and then rebuilds the session, giving a fresh one with metadataSent
     * cleared. With no session it only warns. Otherwise it reactivates an inactive session, sets
     * the session activity the first time a non-empty display description arrives, then pushes
     * playback state before the metadata itself.
     */
    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            release();
            refresh();
        } else if (this.mediaSession == null) {
            AppLog.warn(TAG, "mMediaSession == null");
        } else {
            if (!this.mediaSession.isActive()) {
                AppLog.warn(TAG, "mMediaSession.setActive2 == true");
                this.mediaSession.setActive(true);
            }
            // The display description carries the name of the activity the session opens
            if (!metadataSent) {
                String activityName = metadata.getString("android.media.metadata.DISPLAY_DESCRIPTION");
                if (!TextUtils.isEmpty(activityName)) {
                    // Set before setContentIntent, which clears it again if the class cannot be
                    // loaded, so the next metadata retries.
                    metadataSent = true;
                    setContentIntent(activityName);
                }
            }
            updatePlaybackState();
            AppLog.info(TAG, "metadata = " + metadata.getDescription());
            this.mediaSession.setMetadata(metadata);
        }
    }

    /**
     * Only re-syncs the session with the player's current state; the session itself stays active.
     */
    @Override
    public void stop() {
        updatePlaybackState();
    }

    /**
     * Releases the session if one is registered; registered is cleared even if releaseSession
     * throws, so a later refresh builds a new session.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void release() {
        if (!this.registered) {
            AppLog.info(TAG, "not Register");
            return;
        }
        AppLog.info(TAG, "unRegister");
        try {
            releaseSession();
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
        this.registered = false;
    }

    /**
     * Creates the session once; if createMediaSession throws, registered stays false and the next
     * refresh tries again.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void refresh() {
        try {
            if (this.registered) {
                AppLog.info(TAG, "already register");
                return;
            }
            createMediaSession();
            this.registered = true;
            AppLog.info(TAG, "register");
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Sets playState to -1, a value toPlaybackState never returns, so the next updatePlaybackState
     * cannot be dropped as a repeat.
     */
    @Override
    public void pause() {
        AppLog.debug(TAG, "onSeekChange");
        this.playState = -1;
    }

    @Override
    public MediaSessionCompat getMediaSession() {
        AppLog.debug(TAG, "getMediaSession called");
        return this.mediaSession;
    }

    @Override
    public void playSong(SongInfomation songInfo, String songUrl) {
    }

    /**
     * Returns the player position from the service, or -1 when the service is not open or the
     * remote call fails; updatePlaybackState passes this as the session position.
     */
    public final long getCurrentTime() {
        if (!PlayerServiceHelper.isPlayerServiceOpen()) {
            return -1L;
        }
        try {
            return PlayerServiceHelper.service.getCurrTime();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    // Maps the player's own state codes to PlaybackStateCompat states
    public final int toPlaybackState(int state) {
        AppLog.info(TAG, "getPlayState mState = " + state);
        int result;
        // Several player codes share one result, e.g. 5 and 501 both give 2; any code not listed
        // gives 0, which updatePlaybackState treats as STATE_NONE and skips.
        switch (state) {
            case 2:
            case 3:
            case 101:
            case 1001:
                result = 6;
                break;
            case 4:
                result = 3;
                break;
            case 5:
            case 501:
                result = 2;
                break;
            case 6:
            case 7:
            case 601:
                result = 1;
                break;
            case 9:
            case 1002:
                result = 7;
                break;
            default:
                result = 0;
                break;
        }
        AppLog.info(TAG, "getPlayState ret = " + result);
        return result;
    }

    /**
     * Builds, configures and activates a new session, returning true or throwing to refresh;
     * refresh calls it only while registered is false.
     */
    public final boolean createMediaSession() {
        try {
            // Gives the calling thread a Looper before the session is constructed; a failure here
            // is logged and construction goes on.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
        AppLog.info(TAG, "mIsRegisteredFromOut : " + registeredFromOut);
        // Each new session needs its session activity set again from the next metadata.
        metadataSent = false;
        this.mediaSession = new MediaSessionCompat(this.context, "mbr", this.componentName, null);
        this.mediaSession.setFlags(3);
        // Button broadcasts for this session go to the receiver intent prepared in the
        // constructor.
        this.mediaSession.setMediaButtonReceiver(this.pendingIntent);
        // Bitmask of the transport actions the session supports
        this.playbackStateBuilder.setActions(1015L | PlaybackStateCompat.ACTION_REWIND);
        // Publishes the supported actions with the builder's initial state; real states come later
        // from updatePlaybackState.
        PlaybackStateCompat stateCompat = this.playbackStateBuilder.build();
        this.mediaSession.setPlaybackState(stateCompat);
        // Every player call below is wrapped so an exception is logged or printed instead of
        // escaping the callback.
        this.mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onStop() {
                try {
                    AppLog.info(TAG, "onStop");
                    PlayerServiceHelper.service.stop(false);
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            // Jumps 20 seconds ahead while that stays inside the track
            @Override
            public void onFastForward() {
                try {
                    AppLog.info(TAG, "onSkipToNext");
                    long duration = PlayerServiceHelper.service.getDuration();
                    long target = PlayerServiceHelper.service.getCurrTime() + 20000L;
                    // E.g. at 50,000 ms in a 60,000 ms track the target 70,000 is not below the
                    // duration, so no seek happens.
                    if (target < duration) {
                        PlayerServiceHelper.service.seek(target, 5);
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            // When registeredFromOut is set, the intent goes to a new MediaButtonReceiver and true
            // marks it handled; otherwise false is returned and this override does not claim the
            // event.
            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                AppLog.info(TAG, "onMediaButtonEvent");
                if (MediaButtonController.isRegisteredFromOut()) {
                    new MediaButtonReceiver().onReceive(MediaButtonController.getContext(MediaButtonController.this), intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPause() {
                try {
                    AppLog.info(TAG, "onPause");
                    PlayerServiceHelper.service.pause(false, 5);
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            @Override
            public void onPlay() {
                try {
                    AppLog.info(TAG, "onPlay");
                    // Codes 5 and 501, which toPlaybackState maps together, make it resume; any
                    // other state starts playback with play.
                    if (PlayerServiceHelper.service.getPlayState() != 5 && PlayerServiceHelper.service.getPlayState() != 501) {
                        PlayerServiceHelper.service.play(5);
                    } else {
                        PlayerServiceHelper.service.resume(false);
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            // Jumps 10 seconds back, not before the start of the track
            @Override
            public void onRewind() {
                try {
                    AppLog.info(TAG, "onSkipToNext");
                    long target = PlayerServiceHelper.service.getCurrTime() - 10000L;
                    // E.g. at 4,000 ms the target -6,000 is clamped to 0.
                    long position = target < 0L ? 0L : target;
                    PlayerServiceHelper.service.seek(position, 5);
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            @Override
            public void onSeekTo(long position) {
                try {
                    long duration = PlayerServiceHelper.service.getDuration();
                    AppLog.info(TAG, "totle : " + duration + " pos : " + position);
                    // Accepts 0 through the duration inclusive; other positions go to the base
                    // callback and no seek is made here.
                    if (position <= duration && position >= 0L) {
                        PlayerServiceHelper.service.seek(position, 5);
                    } else {
                        super.onSeekTo(position);
                    }
                    // A seek while paused also resumes playback, through the service binder rather
                    // than the helper.
                    if (PlayStateHelper.isPaused()) {
                        AppLog.debug(TAG, "[onSeekTo][event:after seek,resume play]");
                        QQPlayerServiceNew.getServiceBinder().resume(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The base callback runs for every rating first; only style 1 reaches the player, with
            // hasHeart as the favourite flag.
            @Override
            public void onSetRating(RatingCompat rating) {
                AppLog.info(TAG, "onSetRating " + rating.getRatingStyle());
                super.onSetRating(rating);
                if (rating.getRatingStyle() == 1) {
                    try {
                        QQPlayerServiceNew.getMainInterface().doFavCurSong(rating.hasHeart());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSkipToNext() {
                try {
                    AppLog.info(TAG, "onSkipToNext");
                    PlayerServiceHelper.service.next(5);
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }

            @Override
            public void onSkipToPrevious() {
                try {
                    AppLog.info(TAG, "onSkipToPrevious");
                    PlayerServiceHelper.service.previous(5);
                } catch (Exception e) {
                    AppLog.error(TAG, "e : ", e);
                }
            }
        }, this.handler);
        AppLog.info(TAG, "MediaSession setActive");
        // The session is active as soon as it is built, before any metadata arrives.
        this.mediaSession.setActive(true);
        return true;
    }

    /**
     * Pushes the player's mapped state with the current position and speed 1.0. State 0 and a
     * repeat of the last pushed state are skipped, e.g. two calls while the player reports code 4
     * push 3 only once. playState is recorded even when there is no session, so a later session
     * gets that state only after it changes or pause resets it.
     */
    public final void updatePlaybackState() {
        try {
            int state = toPlaybackState(PlayerServiceHelper.service.getPlayState());
            if (state == 0) {
                AppLog.warn(TAG, "STATE_NONE return");
                return;
            } else if (state == this.playState) {
                AppLog.warn(TAG, "Same state when setPlayState");
                return;
            } else {
                this.playState = state;
                AppLog.info(TAG, "setPlayState getPlayState() : " + state);
                this.playbackStateBuilder.setState(state, getCurrentTime(), 1.0f);
                AppLog.info(TAG, "mMediaSession : " + this.mediaSession);
                if (this.mediaSession != null) {
                    this.mediaSession.setPlaybackState(this.playbackStateBuilder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the activity class named in the metadata and makes it the session activity with
     * request code 99; FLAG_UPDATE_CURRENT keeps an existing matching pending intent and replaces
     * its extras. Any failure, such as an unknown class name, clears metadataSent so later
     * metadata tries again.
     */
    public final void setContentIntent(String activityName) {
        Intent intent;
        try {
            intent = new Intent(this.context, Class.forName(activityName));
            PendingIntent sessionActivity = PendingIntent.getActivity(this.context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            this.mediaSession.setSessionActivity(sessionActivity);
        } catch (Exception e) {
            e.printStackTrace();
            metadataSent = false;
        }
    }

    /**
     * Deactivates the session before releasing it; returns true whether or not a session existed.
     */
    public final boolean releaseSession() {
        if (this.mediaSession != null) {
            this.mediaSession.setActive(false);
            this.mediaSession.release();
        }
        return true;
    }
}
