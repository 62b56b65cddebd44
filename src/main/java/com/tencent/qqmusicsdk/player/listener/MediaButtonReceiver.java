/*
 * Turns media-button, headset-unplug and becoming-noisy broadcasts into player-service commands,
 * all run on one Handler bound to the main looper. onReceive lets registered interceptors veto a
 * broadcast, then routes key intents through handleKeyEvent, which drops keys during a phone call
 * and may launch the app's launcher activity on the car platform, before handleKeyAction maps key
 * codes to handler messages. Key-up events of play/pause-style keys go through click counting: one
 * press posts a delayed single-click task (pause or stop), and a second press inside the timeout
 * cancels it and posts a double-click task (next track). Static flags shared by every instance
 * rank three key sources, the system media button, a custom MUSICMEDIA action and a custom ONKEY
 * action, so that once a higher source is seen the lower ones are dropped. Ordered broadcasts that
 * reach the end of onReceive are aborted.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusiccommon.util.Util4Common;
import device.hardware.info.util.SupportedTypes;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import app.player.PlayStateHelper;
import app.log.AppLog;
import app.music.player.config.CacheLimits;
import app.player.ipc.PlayerServiceHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Presses counted inside the click window; it grows only when an up event arrives within
     * clickTimeout of the previous one, and the click handlers and the triple-click branch set it
     * back to 0.
     */
    public static AtomicInteger clickCount = new AtomicInteger(0);

    /**
     * Repeat count of the last KeyEvent seen; the forward and rewind messages read it when they
     * are handled, not when they are sent, to size the seek step.
     */
    public static int repeatCount;

    /**
     * Time of the previous counted key-up, from System.currentTimeMillis; starting at 0 makes the
     * first interval far longer than clickTimeout, so the first press always counts as a single
     * click.
     */
    public static long lastClickTime = 0;
    /**
     * Both the double-click window and the delay before a single click fires, so a single press
     * only acts after this window has passed.
     */
    public static int clickTimeout = CacheLimits.getLimit(500);
    /**
     * Delay before the first ONKEY key is dispatched, giving a real media button or a MUSICMEDIA
     * broadcast the chance to take over.
     */
    public static int keyDownDelay = 500;
    /**
     * Set per instance in the constructor; on that ROM the play/pause key-up fires the
     * single-click action at once and skips double-click detection.
     */
    public boolean isMiui = false;
    /**
     * Set before the launch attempt, so while it stays true a later key is handled normally rather
     * than launching again.
     */
    public static boolean openingQQMusic = false;
    /**
     * Once true, the MUSICMEDIA and ONKEY actions are both dropped.
     */
    public static boolean mediaButtonProcessing = false;
    /**
     * Only the first ONKEY broadcast takes the delayed path; every later one is either handled
     * directly or dropped.
     */
    public static boolean firstKeyPending = true;
    /**
     * Stays false until the delayed first-key runnable runs, and ONKEY keys arriving before then
     * are ignored.
     */
    public static boolean keyProcessable = false;
    /**
     * Set by the MUSICMEDIA action; it suppresses ONKEY keys but not system media buttons.
     */
    public static boolean qqMusicProcessing = false;

    public static boolean isMediaButtonProcessing() {
        return mediaButtonProcessing;
    }

    public static boolean isQQMusicProcessing() {
        return qqMusicProcessing;
    }

    /**
     * Static bridge that lets the delayed anonymous runnable call handleKeyAction on the receiver
     * instance it captured.
     */
    public static void dispatchKeyAction(MediaButtonReceiver keyHandler, int keyCode, int keyAction) {
        keyHandler.handleKeyAction(keyCode, keyAction);
    }

    /**
     * Returns its argument unchanged, so a caller can set and test in one expression.
     */
    public static boolean setKeyProcessable(boolean processable) {
        keyProcessable = processable;
        return processable;
    }

    /**
     * Last key code and action seen by this instance; -1 until a key arrives, and the ONKEY path
     * overwrites them from intent extras.
     */
    public int keyCode = -1;
    public int keyAction = -1;

    /**
     * Static so the click tasks, removeCallbacks and every receiver instance share one message
     * queue; removing onceClickTask only works because it was posted to this same handler.
     */
    public static final Handler mainHandler = new MediaButtonHandler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static AtomicInteger getClickCount() {
        return clickCount;
    }

    public static int getRepeatCount() {
        return repeatCount;
    }

    public MediaButtonReceiver() {
        isMiui = Util4Common.isRomVersionMIUI(SupportedTypes.getDeviceModel());
    }

    /**
     * Posted with a delay of clickTimeout on a first press; a second press removes it before it
     * runs, so only one of the single and double actions fires.
     */
    public static final Runnable onceClickTask = new Runnable() {
        @Override
        public void run() {
            try {
                getMainHandler().sendEmptyMessage(MediaButtonHandler.MSG_ONCE_CLICKED);
            } catch (Exception e) {
                AppLog.printException("MediaButtonReceiver", e);
            }
        }
    };
    /**
     * Posted at once when a second press lands inside the window.
     */
    public static final Runnable doubleClickTask = new Runnable() {
        @Override
        public void run() {
            try {
                getMainHandler().sendEmptyMessage(MediaButtonHandler.MSG_DOUBLE_CLICKED);
            } catch (Exception e) {
                AppLog.printException("MediaButtonReceiver", e);
            }
        }
    };

    /**
     * Runs every player command on the main thread; the ONCE and DOUBLE codes come from the click
     * tasks and the rest from handleKeyAction on key-down events.
     */
    public static class MediaButtonHandler extends Handler {
        public MediaButtonHandler(Looper looper) {
            super(looper);
        }

        public static final int MSG_ONCE_CLICKED = 0;
        public static final int MSG_DOUBLE_CLICKED = 1;
        public static final int MSG_MEDIA_BUTTON_NEXT_CLICKED = 2;
        public static final int MSG_MEDIA_BUTTON_PRE_CLICKED = 3;
        public static final int MSG_MEDIA_BUTTON_STOP_CLICKED = 4;
        public static final int MSG_MEDIA_BUTTON_PAUSE_CLICKED = 5;
        public static final int MSG_MEDIA_BUTTON_PLAY_PAUSE_CLICKED = 6;
        public static final int MSG_MEDIA_bUTTON_FORWARD_CLICKED = 7;
        public static final int MSG_MEDIA_BUTTON_REWIND_CLICKED = 8;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // With the service closed or the playlist empty the message is dropped, which also
                // skips the clickCount reset in the two click cases below.
                if (!PlayerServiceHelper.isPlayerServiceOpen()){
                    return;
                }
                AppLog.info("MediaButtonReceiver", "msg " + msg.what);
                if (PlayerServiceHelper.service.isPlayListEmpty()) {
                    AppLog.info("MediaButtonReceiver", "onReceive() handleMessage ignore list not init");
                    return;
                }
                switch (msg.what) {
                    case MSG_ONCE_CLICKED:
                        AppLog.info("MediaButtonReceiver", "onReceive() Clicked... handleMessage ONCE_CLICKED continuousClick:" + getClickCount().intValue());
                        getClickCount().set(0);
                        // A single click ends playback through PlayStateHelper rather than by
                        // calling the service directly.
                        PlayStateHelper.pauseOrStop(5);

                        break;
                    case MSG_DOUBLE_CLICKED:
                        AppLog.info("MediaButtonReceiver", "onReceive() Clicked... handleMessage DOUBLE_CLICKED continuousClick:" + getClickCount().intValue());
                        getClickCount().set(0);
                        PlayerServiceHelper.service.skipTrack(true, 5);
                        break;
                    case MSG_MEDIA_BUTTON_NEXT_CLICKED:
                        PlayerServiceHelper.service.skipTrack(true, 5);
                        break;
                    case MSG_MEDIA_BUTTON_PRE_CLICKED:
                        PlayerServiceHelper.service.skipTrack(false, 5);
                        break;
                    case MSG_MEDIA_BUTTON_STOP_CLICKED:
                        PlayerServiceHelper.service.stop(false);
                        break;
                    case MSG_MEDIA_BUTTON_PAUSE_CLICKED:
                        PlayerServiceHelper.service.pause(false, 5);
                        break;
                    case MSG_MEDIA_BUTTON_PLAY_PAUSE_CLICKED:
                        // PLAY resumes a paused track, starts playback when nothing is playing,
                        // and does nothing while already playing, so this key never pauses.
                        if(PlayStateHelper.isPaused()){
                            PlayerServiceHelper.service.resume(false);
                        }else if(!PlayStateHelper.isPlayingNow()){
                            PlayerServiceHelper.service.play(5);
                        }else{
                            AppLog.info("MediaButtonReceiver", "onReceive() MSG_MEDIA_BUTTON_PLAY_CLICKED isPlaying ");
                        }
                        break;
                    case MSG_MEDIA_bUTTON_FORWARD_CLICKED: {
                        long currentTime = PlayerServiceHelper.service.getCurrTime();
                        long totle = PlayerServiceHelper.service.getDuration();
                        // Step is 10000 for a single press and repeatCount times 2000 for a held
                        // key; for example, at current 30000 with repeat 0 the target is 40000,
                        // and with repeat 3 it is 36000.
                        long seekPosition = (getRepeatCount() == 0 ? 10000L : getRepeatCount() * 2000) + currentTime;
                        AppLog.debug("MediaButtonReceiver", "currentTime : " + currentTime + " totle : " + totle + " seekPosition : " + seekPosition);
                        // A target at or past the duration skips to the next track instead of
                        // seeking.
                        if (seekPosition < totle) {
                            AppLog.debug("MediaButtonReceiver", "FORWARD SEEK");
                            PlayerServiceHelper.service.seek(seekPosition, 5);
                        } else {
                            AppLog.debug("MediaButtonReceiver", "FORWARD NEXT");
                            PlayerServiceHelper.service.skipTrack(true, 5);
                        }
                    }
                    break;
                    case MSG_MEDIA_BUTTON_REWIND_CLICKED:
                        long currentTime = PlayerServiceHelper.service.getCurrTime();
                        long totle = PlayerServiceHelper.service.getDuration();
                        // Step is 5000 for a single press and repeatCount times 1000 when held;
                        // for example, at current 3000 with repeat 0 the target is -2000.
                        long seekPosition = currentTime - (getRepeatCount() == 0 ? 5000L : getRepeatCount() * 1000);
                        AppLog.debug("MediaButtonReceiver", "currentTime1 : " + currentTime + " totle1 : " + totle + " seekPosition1 : " + seekPosition);
                        // A target of 0 or below goes to the previous track, so in the example
                        // above rewinding near the start changes track rather than seeking to 0.
                        if (seekPosition > 0) {
                            AppLog.debug("MediaButtonReceiver", "REWIND SEEK");
                            PlayerServiceHelper.service.seek(seekPosition, 5);
                        } else {
                            AppLog.debug("MediaButtonReceiver", "REWIND NEXT");
                            PlayerServiceHelper.service.skipTrack(false, 5);
                        }
                        break;
                }
            } catch (Exception e) {
                AppLog.printException("MediaButtonReceiver", e);
            }
        }
    }

    /**
     * Builds a launcher query limited to this app's own package and starts the first matching
     * activity; NEW_TASK is required because a receiver's context is not an Activity.
     */
    public final boolean openQQMusic(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            // On an empty result next() throws NoSuchElementException, which the catch turns into
            // a false return.
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mb", false);
                intent.putExtra("pull_from", Long.parseLong("-1"));
                ComponentName cn = new ComponentName(packageName, className);
                AppLog.debug("MediaButtonReceiver", "openQQMusic:className:" + className);
                intent.setComponent(cn);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            AppLog.printException("MediaButtonReceiver", e);
        }
        return false;
    }

    public final void handleKeyEvent(Context context, Intent intent) {
        // Both the call-state check and the key extraction need a context and an intent holding a
        // KeyEvent, so anything less is ignored.
        if (context == null || intent == null) return;
        KeyEvent ke = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (ke == null) return;
//是否在打电话，如果在电话状态则拦截
        if (context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
            // Keys are swallowed while a call is ringing or active, so a headset button there
            // never reaches the player.
            int callState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getCallState();
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK
                    || callState == TelephonyManager.CALL_STATE_RINGING) {
                return;
            }
        }
        int action = ke.getAction();
        int keycode = ke.getKeyCode();
        long eventTime = ke.getEventTime();
        // These are stored before the car-platform check, so they reflect this event even when the
        // key is consumed by the launch below.
        repeatCount = ke.getRepeatCount();
        keyCode = keycode;
        keyAction = action;
        AppLog.info("MediaButtonReceiver", "action = " + action + " keycode = " + keycode + " repeatCount : " + repeatCount);
        try {
            if (QQMusicConfig.isCarPlatform() && PlayerServiceHelper.isPlayerServiceOpen()) {
                boolean isMain = false;
                if (QQPlayerServiceNew.getMainInterface() != null) {
                    isMain = QQPlayerServiceNew.getMainInterface().isAppStarted();
                }
                // When the app is not started and no launch is under way, this key only opens the
                // app and is not acted on as a key.
                if (!openingQQMusic && !isMain) {
                    AppLog.info("MediaButtonReceiver", "openQQMusic start");
                    openingQQMusic = true;
                    openQQMusic(context);
                    return;
                }
            }
        } catch (Exception e) {
            // A failure in the launch check is logged and the key still goes on to
            // handleKeyAction.
            AppLog.error("MediaButtonReceiver", "processCommonAction error:" + e.getMessage());
        }

        handleKeyAction(keycode, action);
    }

    /**
     * Discrete keys act on their down event through a handler message; their up events return
     * early, and any other up event, such as PLAY_PAUSE, goes through click counting.
     */
    public final void handleKeyAction(int keycode, int action) {
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:// 下一首
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_NEXT_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:// 上一首
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_PRE_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:// 停止
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_STOP_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_PLAY_PAUSE_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_PAUSE_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_bUTTON_FORWARD_CLICKED);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (action == KeyEvent.ACTION_DOWN)
                    mainHandler.sendEmptyMessage(MediaButtonHandler.MSG_MEDIA_BUTTON_REWIND_CLICKED);
                break;
            default:
                break;
        }
        if (action == KeyEvent.ACTION_UP) {
            // This path neither counts the press nor updates lastClickTime.
            if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && isMiui) {
                AppLog.info("MediaButtonReceiver", "onReceive() Clicked isMiUi");
                mainHandler.post(onceClickTask);
                return;
            }
            // Up events of keys already handled on key-down stop here; RECORD is listed too,
            // although it has no key-down action.
            if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT
                    || keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    || keycode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keycode == KeyEvent.KEYCODE_MEDIA_RECORD
                    || keycode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || keycode == KeyEvent.KEYCODE_MEDIA_REWIND
                    || keycode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                    || keycode == KeyEvent.KEYCODE_MEDIA_PLAY) return;
            long curClickTime = System.currentTimeMillis();
            long clickDuration = curClickTime - lastClickTime;
            AppLog.info("MediaButtonReceiver", "onReceive() Clicked... clickDuration:" + clickDuration + " continuousClick:" + getClickCount().intValue());
            // Example with a 500 window: an up event at 10000 after one at 0 leaves the count at
            // 0, and a second at 10300 is 300 later, so the count becomes 1.
            if (clickDuration < clickTimeout) {
                // 短时间钟内继续按下按键
                getClickCount().addAndGet(1);
            }

            // A count of 0 is a first press, so the single click is scheduled after the window and
            // stays cancellable.
            if (1 > getClickCount().intValue()) {
                // 第1次被按下
                AppLog.info("MediaButtonReceiver", "onReceive() Clicked... ONCE_CLICKED");
                mainHandler.postDelayed(onceClickTask, clickTimeout);
            } else if (1
                    == getClickCount().intValue()) {
                // 第2次被按下
                AppLog.info("MediaButtonReceiver", "onReceive() Clicked... DOUBLE_CLICKED");
                // The pending single click must be removed first, or both the pause and the skip
                // would run.
                mainHandler.removeCallbacks(onceClickTask);
                mainHandler.post(doubleClickTask);
            } else if (1
                    < getClickCount().intValue()) {
                // A third quick press clears the count and triggers nothing.
                AppLog.info("MediaButtonReceiver", "onReceive() Clicked... TRIPLE_CLICKED ignore");
                getClickCount().set(0);
            } else {
                AppLog.info("MediaButtonReceiver", "onReceive() Clicked... CLICKED too much continuousClick:" + getClickCount().intValue());
                getClickCount().set(0);
            }

            // Updated after counting, so each interval is measured from the previous counted
            // press.
            lastClickTime = curClickTime;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppLog.info("MediaButtonReceiver", "onReceive: " + intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null)
            return;
        // An interceptor returning true drops the broadcast before dispatch, which also skips the
        // abortBroadcast at the end.
        for (MediaButtonInterceptor interceptor : interceptors) {
            if (interceptor.intercept(context, intent)) {
                AppLog.error("MediaButtonReceiver", "IIgnoreMediaButton!!!!!!!!!!!!");
                return;
            }
        }
        switch (action) {
            case Intent.ACTION_MEDIA_BUTTON:
                AppLog.info("MediaButtonReceiver", Intent.ACTION_MEDIA_BUTTON);
                // Marked before handling, so from this point on both custom key actions are
                // ignored.
                mediaButtonProcessing = true;
                handleKeyEvent(context, intent);
                break;
            case "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_MUSICMEDIA":
                if (mediaButtonProcessing) return;
                AppLog.info("MediaButtonReceiver", "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_MUSICMEDIA");
                qqMusicProcessing = true;
                handleKeyEvent(context, intent);
                break;
            case "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_ONKEY":
                if (mediaButtonProcessing || qqMusicProcessing) return;
                // Both extras default to 0 when missing.
                keyCode = intent.getIntExtra("KEY_CODE", 0);
                keyAction = intent.getIntExtra("KEY_ACTION", 0);
                AppLog.info("MediaButtonReceiver", "com.tencent.qqmusiccar.action.MEDIA_BUTTON_INNER_ONKEY" + " action = " + this.keyAction + " keycode = " + this.keyCode);
                if (firstKeyPending) {
                    // The first key is handled after a delay unless a real media button arrives meanwhile
                    final int keyCode = this.keyCode;
                    final int keyAction = this.keyAction;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.info("MediaButtonReceiver", "ChangeToOnKeyDown run isMediaButtonHasProcess: " + isMediaButtonProcessing() + " isQQMusicMediaHasProcess:" + isQQMusicProcessing());
                            // It dispatches only if neither a system media button nor a MUSICMEDIA
                            // broadcast arrived during the delay, yet it always sets
                            // keyProcessable, so later ONKEY keys go straight through.
                            if (!isMediaButtonProcessing() && !isQQMusicProcessing())
                                dispatchKeyAction(MediaButtonReceiver.this, keyCode, keyAction);
                            setKeyProcessable(true);
                        }
                    }, keyDownDelay);
                    // Cleared right away, so only one delayed runnable is ever scheduled.
                    firstKeyPending = false;
                } else if (keyProcessable) {
                    handleKeyAction(keyCode, keyAction);
                } else {
                    AppLog.error("MediaButtonReceiver", "in the waiting interval and ignore!");
                }
                break;
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                /* headset output change */
                AppLog.info("MediaButtonReceiver", AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                try {
                    // The car platform keeps playing when audio output becomes noisy; elsewhere
                    // playback pauses if the service is open.
                    if (!QQMusicConfig.isCarPlatform() && PlayerServiceHelper.isPlayerServiceOpen()) {
                        PlayerServiceHelper.service.pause(false, 5);
                    }
                } catch (Exception e) {
                    AppLog.error("MediaButtonReceiver", e.getMessage());
                }
                break;
            case Intent.ACTION_HEADSET_PLUG:
                AppLog.info("MediaButtonReceiver", "ACTION_HEADSET_PLUG");
                try {
                    // The hasExtra check means the default of 2 is never mistaken for unplugged,
                    // and a state of 0 pauses on every platform.
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 2) == 0) {
                            AppLog.debug("MediaButtonReceiver", "HeadSet plugin out......!");
                            QQPlayerServiceNew.getServiceBinder().pause(false, 6);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithException("MediaButtonReceiver", "onReceive: error!!!", e);
                }
                break;
            default:
                break;
        }
        // Aborting an ordered broadcast stops its delivery to lower-priority receivers; this runs
        // for every action that gets here, including those handled as no-ops.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Returns true when the given broadcast should be ignored by this receiver.
     */
    public interface MediaButtonInterceptor {
        /**
         * Called on each broadcast before its action is dispatched, with the same context and
         * intent that onReceive got.
         */
        boolean intercept(Context context, Intent intent);
    }

    /**
     * Iteration runs over a snapshot, so adding or removing an interceptor during onReceive does
     * not throw; an interceptor equal to one already present is stored once.
     */
    public static Set<MediaButtonInterceptor> interceptors = new CopyOnWriteArraySet<>();
}
