/*
 * Keeps the main process's auto-close state: a java.util.Timer, the absolute close timestamp and
 * the chosen type. Choices arrive through setTimeLineTime, which takes a preset index or opens the
 * custom dialog, and through setAutoCloseTime. Both restart the timer and mirror the change to the
 * player process through IPlayerService. If the player process already holds a pending close time,
 * recoverFromPlayerProcess rebuilds local state from it, either at construction or once
 * MSG_ON_SERVICE_CONNECTED arrives. When the timer fires it posts an AutoCloseBrodcastEvent on the
 * event bus, and the dialog handlers at the end exit, resume or cancel.
 */
package com.tencent.qqmusic.business.autoclose;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import androidx.lifecycle.MutableLiveData;

import app.autoclose.dialog.AutoCloseDialogCallbackOne;
import app.autoclose.dialog.AutoCloseDialogCallbackTwo;
import app.autoclose.dialog.AutoCloseDialogCallbackThree;
import app.autoclose.dialog.AutoCloseDialogCallbackFour;
import app.res.InstanceManager;
import app.res.StringRes;
import app.res.StyleRes;
import app.dialog.ButtonParam;
import app.ui.thread.BannerTips;
import app.event.EventBusHelper;
import app.event.ProgressState;
import app.player.PlayStateHelper;
import app.player.ipc.IPlayerService;
import app.player.ipc.PlayerServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

public class AutoCloseManagerMainProcess extends InstanceManager {

    /**
     * Type constants also serve as keys of AUTO_CLOSE_TIMES; -1 means no timer and is the starting
     * mAutoCloseType.
     */
    public static final int TYPE_TIME_CLOSE = -1;
    public static final int TYPE_TIME_FIFTEEN = 0;
    public static final int TYPE_TIME_THIRTY = 1;
    @SuppressWarnings("unused")
    public static final int TYPE_TIME_FORTY_FIVE = 2;
    @SuppressWarnings("unused")
    public static final int TYPE_TIME_SIXTY = 3;
    @SuppressWarnings("unused")
    public static final int TYPE_TIME_CUSTOM_TIME = 4;
    @SuppressWarnings("unused")
    public static final int TYPE_TIME_NINTY = 5;

    /**
     * ProgressState index posted by the custom dialog after it sets a time.
     */
    public static final int MSG_SET_CUSTOM_TIME = 74260;

    /**
     * Each value selects a branch in ExitAppTimerTask.run; startAutoClose schedules only
     * TASK_NOTIFY_TIME_IS_UP.
     */
    public static final int TASK_NOTIFY_USER_BEFORE_CLOSE = 2;
    public static final int TASK_NOTIFY_TIME_IS_UP = 3;

    public static final String TAG = "Manager4MainProcess";

    /**
     * ProgressState index that triggers recovery in onEventMainThread.
     */
    public static final int MSG_ON_SERVICE_CONNECTED = 4104;
    public static final int DELAY_TIME = 10000;
    public static final int FROM_AUTO_CLOSE = 114;

    private static AutoCloseManagerMainProcess mInstance;

    @SuppressLint("UseSparseArrays")
    public static final HashMap<Integer, Long> AUTO_CLOSE_TIMES = new HashMap<>();

    static {
        AUTO_CLOSE_TIMES.put(TYPE_TIME_CLOSE, -1L);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_CUSTOM_TIME, (long) 0);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_FIFTEEN, (long) 15);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_THIRTY, (long) 30);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_FORTY_FIVE, (long) 45);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_SIXTY, (long) 60);
        AUTO_CLOSE_TIMES.put(TYPE_TIME_NINTY, (long) 90);
    }

    /**
     * Posted after every start and every end that cancels a timer, so observers see whether a
     * close time is still ahead; postValue may be called from any thread.
     */
    public MutableLiveData<Boolean> hasTimerTask = new MutableLiveData<>();
    /**
     * Created on the first start and cancelled and nulled on end, because a cancelled Timer
     * rejects new schedules.
     */
    private Timer mExitAppTimer;
    /**
     * Absolute close time in epoch milliseconds, or 0 when endAutoClose has cleared it.
     */
    private long mAutoCloseTimestamp;
    private int mAutoCloseType;
    /**
     * Stops a late recovery from overwriting a timer; set on the first recovery attempt and by
     * every user-set time.
     */
    private boolean hasRecoverFromPlayerProcess = false;
    /**
     * Held only while the custom dialog is open; setAutoCloseTime dismisses it and clears it.
     */
    private AutoCloseCustomDialog mAutoCloseCustomDialog;

    /**
     * If the player service is not yet bound, the manager subscribes to the event bus and recovers
     * on connection; otherwise it recovers at once.
     */
    private AutoCloseManagerMainProcess() {
        mAutoCloseType = -1;
        MLog.i(TAG, " [AutoCloseManagerMainProcess] onCreate:" + this);
        if (PlayerServiceHelper.service == null) {// Player process is starting, wait until player process is ready.
            MLog.i(TAG, " [AutoCloseManagerMainProcess] register eventbus.");
            EventBusHelper.register(this);
        } else {
            recoverFromPlayerProcess();
        }
    }

    /**
     * Returns nothing. It creates the singleton once and then stores it in InstanceManager slot 64
     * on every call, which is where the custom dialog fetches it from.
     */
    public synchronized static void getInstance() {
        if (mInstance == null) {
            mInstance = new AutoCloseManagerMainProcess();
        }
        InstanceManager.setInstance(mInstance, 64);
    }

    /**
     * The timestamp and LiveData are reset only if a timer existed. With syncPlayerProcess,
     * stopPlayback is also called on the player service, even when no local timer was running.
     */
    private void endAutoClose(boolean syncPlayerProcess) {
        MLog.i(TAG, " [endAutoClose] syncPlayerProcess:" + syncPlayerProcess);
        if (mExitAppTimer != null) {
            mExitAppTimer.cancel();
            mExitAppTimer = null;
            mAutoCloseTimestamp = 0;
            hasTimerTask.postValue(hasTimerTask());
        }
        if (syncPlayerProcess) {
            IPlayerService service = PlayerServiceHelper.service;
            if (service != null) {
                try {
                    service.stopPlayback();
                } catch (Exception e) {
                    MLog.e(TAG, "endAutoClose() >>> " + e);
                }
            } else {
                MLog.e(TAG, "endAutoClose >>> " + "PLAYER PROCESS IS DEAD!");
            }
        }
    }

    /**
     * Reads the timestamp from getStartTime and the type from getPlayCount, and restores them only
     * if the type is above -1 and the time is still ahead. Example: a timestamp 600,000 ms from
     * now restarts the local timer with 600,000 ms. Sync is off so the state is not written back.
     * The flag is set before the reads, so a failed read is not retried.
     */
    private void recoverFromPlayerProcess() {
        try {
            if (hasRecoverFromPlayerProcess) {
                MLog.e(TAG, " [recoverFromPlayerProcess] return.");
                return;
            }
            IPlayerService service = PlayerServiceHelper.service;
            if (service != null) {
                hasRecoverFromPlayerProcess = true;
                long autoCloseTimestamp = service.getStartTime();
                int autoCloseType = PlayerServiceHelper.service.getPlayCount();
                MLog.i(TAG, String.format(" [recoverFromPlayerProcess] autoCloseType: %s, autoCloseTimestamp:%s", String.valueOf(autoCloseType), String.valueOf(autoCloseTimestamp)));
                if (autoCloseType > -1 && autoCloseTimestamp > System.currentTimeMillis()) {
                    endAutoClose(false);
                    startAutoClose(autoCloseType, autoCloseTimestamp - System.currentTimeMillis(), false);
                    setAutoCloseType(autoCloseType);
                }

            } else {
                MLog.i(TAG, " [recoverFromPlayerProcess] player service not open.");
            }
        } catch (Exception e) {
            MLog.e(TAG, " [recoverFromPlayerProcess] " + e);
        }
    }

    /**
     * Posts AutoCloseEvent(0) after every type change so listeners can refresh.
     */
    private void setAutoCloseType(int state) {
        MLog.i(TAG, " [setAutoCloseType] state:" + state);
        mAutoCloseType = state;
        EventBusHelper.post(new AutoCloseEvent(0));
    }

    /**
     * Builds part1, then part2 only when the close falls on another day of the month, then the
     * close time as HH:mm in the default time zone, then part3. Example: at 23:50 with 30 minutes,
     * the close is 00:20 the next day, so part2 is included.
     */
    private void showSetSucTips(Context context, long time) {
        if (context == null) {
            return;
        }
        long mCurrentTime = System.currentTimeMillis();
        Date currentTime = new Date(mCurrentTime);
        Date dateOfClose = new Date(mCurrentTime + time);
        StringBuffer buffer = new StringBuffer();
        buffer.append(Resource.getString(StringRes.set_dialog_message_auto_close_part1));
        if (currentTime.getDate() != dateOfClose.getDate()) {// 非同一天
            buffer.append(Resource.getString(StringRes.set_dialog_message_auto_close_part2));
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        buffer.append(format.format(dateOfClose));
        buffer.append(Resource.getString(StringRes.set_dialog_message_auto_close_part3));

        @SuppressWarnings("deprecation")
        String msg = buffer.toString();
        BannerTips.showBannerOnMain(context, 0, msg);
    }

    /**
     * Non-positive times do nothing. Callers run endAutoClose first, since this method adds a task
     * without cancelling earlier ones. The task fires 1 s early: 900,000 ms schedules at 899,000
     * ms, and anything up to 1000 ms fires immediately. The stored timestamp still uses the full
     * time.
     */
    private void startAutoClose(int type, long time, boolean syncPlayerProcess) {
        MLog.i(TAG, " [startAutoClose] autoCloseTime:" + time + " syncPlayerProcess:" + syncPlayerProcess);
        if (time > 0) {
            if (mExitAppTimer == null) {
                mExitAppTimer = new Timer(TAG);
            }
            mAutoCloseTimestamp = System.currentTimeMillis() + time;
            if (time > 1000) {
                mExitAppTimer.schedule(new ExitAppTimerTask(TASK_NOTIFY_TIME_IS_UP), time - 1000);
            } else {
                mExitAppTimer.schedule(new ExitAppTimerTask(TASK_NOTIFY_TIME_IS_UP), 0);
            }
            if (syncPlayerProcess) {
                IPlayerService service = PlayerServiceHelper.service;
                if (service != null) {
                    try {
                        // The player process receives the type and the relative time in
                        // milliseconds.
                        service.seekToTime(type, time);
                    } catch (Exception e) {
                        MLog.e(TAG, " [setAutoCloseTime] " + e);
                    }
                } else {
                    MLog.e(TAG, "startAutoClose >>> " + "PLAYER PROCESS IS DEAD!");
                }
            }
            hasTimerTask.postValue(hasTimerTask());
        }
    }

    /**
     * Non-positive times are ignored. The order is: block recovery, stop the old timer and
     * playback state, start the new one, publish the type, show the tip, then close any open
     * custom dialog.
     */
    public void setAutoCloseTime(Context context, long time, int type) {
        if (time > 0) {
            hasRecoverFromPlayerProcess = true;
            MLog.i(TAG, " [setAutoCloseTime] time: " + time + " ms");
            endAutoClose(true);
            startAutoClose(type, time, true);
            setAutoCloseType(type);
            showSetSucTips(context, time);
            // 自定义部分。
            if (mAutoCloseCustomDialog != null) {
                MLog.i(TAG, "AutoCloseManagerMainProcess() >>> " + "DIALOG DISMISS!");
                mAutoCloseCustomDialog.dismiss();
                mAutoCloseCustomDialog = null;
            }
        }
    }

    @SuppressLint("UseValueOf")
    public void setTimeLineTime(Context context, int index) {
        try {
            Long timesUp = AUTO_CLOSE_TIMES.get(index);// 分--->毫秒
            if (timesUp == null) {
                MLog.e(TAG, " [setTimeLineTime] time not define.");
                return;
            }
            long timeLine = timesUp * 60 * 1000;
            if (timeLine < 0) {
                MLog.e(TAG, " [setTimeLineTime] time < 0.");
                setAutoCloseType(TYPE_TIME_CLOSE);
                endAutoClose(true);
            } else if (timeLine == 0) {
                MLog.i(TAG, " [setTimeLineTime] custom define.");
                mAutoCloseCustomDialog = new AutoCloseCustomDialog(context, StyleRes.AutoCloseCustomDialog);
                // show() must come first so the window exists; its attributes are then set to
                // bottom gravity and the full display width.
                mAutoCloseCustomDialog.show();
                Window dialogWindow = mAutoCloseCustomDialog.getWindow();
                Display d = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.gravity = Gravity.BOTTOM;
                p.width = d.getWidth();
                dialogWindow.setAttributes(p);
            } else {
                setAutoCloseTime(context, timeLine, index);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Absolute epoch milliseconds, not a remaining duration; 0 once the timer is ended.
     */
    public long getAutoCloseTime() {
        return mAutoCloseTimestamp;
    }

    public int getAutoCloseType() {
        return mAutoCloseType;
    }

    /**
     * Stops the timer and playback sync first, then publishes TYPE_TIME_CLOSE.
     */
    public void cancelAutoClose() {
        endAutoClose(true);
        setAutoCloseType(TYPE_TIME_CLOSE);
    }

    public void showAutoCloseCancelDialog(final Activity context) {
        try {
            // The context parameter is not used; the dialog is attached to the last BaseActivity,
            // and nothing is shown if that reference is gone.
            final BaseActivity activity = BaseActivity.getLastRef().get();
            if (activity != null) {
                // Button actions are callback objects that hold this manager; any exception from
                // building or showing the dialog is logged.
                NormalDialogFragment dialogFragment = new NormalDialogFragment(
                        Resource.getString(StringRes.set_button_message_cancel_auto_close_at_that_time),
                        Resource.getString(StringRes.set_dialog_message_its_time_to_auto_close), null,
                        new ButtonParam(StringRes.okay, null, new AutoCloseDialogCallbackTwo(this)),
                        new ButtonParam(StringRes.set_button_message_cancel_auto_close_at_that_time, null, new AutoCloseDialogCallbackOne(this)),
                        null, null, true, false, null);
                dialogFragment.showSafely(activity.getSupportFragmentManager());
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    public void showTimesupChangeSongComfirmDialog(Activity context) {
        try {
            final BaseActivity activity = BaseActivity.getLastRef().get();
            if (activity != null) {
                // Same construction as the cancel dialog, with exit and continue-listening
                // buttons.
                NormalDialogFragment dialogFragment = new NormalDialogFragment(
                        Resource.getString(StringRes.set_dialog_title_its_time_to_auto_close),//title
                        Resource.getString(StringRes.auto_close_continue_listen_to_song_msg),//desc
                        null,
                        new ButtonParam(StringRes.auto_close_exit_app_two, null,
                                new AutoCloseDialogCallbackFour(this)),//button1
                        new ButtonParam(StringRes.auto_close_continue_listen_to_song, null,
                                new AutoCloseDialogCallbackThree(this)),//button2
                        null, null, true, false, null);
                dialogFragment.showSafely(activity.getSupportFragmentManager());
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressState progressState) {
        // The manager is registered only when built before the service was bound. It unregisters
        // after recovering, so later reconnections do not reapply the old state.
        switch (progressState.getIndex()) {
        case MSG_ON_SERVICE_CONNECTED:
            MLog.i(TAG, " [onEventMainThread] MSG_ON_SERVICE_CONNECTED");
            recoverFromPlayerProcess();
            EventBusHelper.unregister(this);
            break;
        }
    }

    /**
     * True once a set timestamp has passed and has not yet been cleared. Example: timestamp 1000
     * and now 1500 gives true; timestamp 0 always gives false.
     */
    public boolean getTimerTaskEnd() {
        MLog.d(TAG, "Current: " + System.currentTimeMillis() + ", autoCloseTime: " + mAutoCloseTimestamp);
        if (mAutoCloseTimestamp > 0 && System.currentTimeMillis() > mAutoCloseTimestamp) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only while the current time is still before the timestamp, so a cleared timestamp of 0
     * gives false.
     */
    public Boolean hasTimerTask() {
        if (System.currentTimeMillis() < mAutoCloseTimestamp) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启定时任务的类 两个功能
     * <p/>
     * 1)到时间前通知用户 确认是否要退出程序
     * <p/>
     * 2)到时间后退出
     */
    @SuppressWarnings("deprecation")
    public static class ExitAppTimerTask extends TimerTask {
        public int taskType;

        public ExitAppTimerTask(int type) {
            taskType = type;
        }

        /**
         * Runs on the Timer's background thread. Both branches skip posting when the finish-song
         * preference is on and a song is active; nothing here reschedules, so the timestamp stays
         * set and getTimerTaskEnd then reports true.
         */
        @Override
        public void run() {
            try {
                switch (taskType) {
                case TASK_NOTIFY_USER_BEFORE_CLOSE:
                    if (MusicPreferences.getInstance().isAutoCloseAfterFinishSong()
                            && PlayStateHelper.isSongActive()) {
                        MLog.i(TAG, " [ExitAppTimerTask] TASK_NOTIFY_USER_BEFORE_CLOSE, return.");
                    } else {
                        MLog.i(TAG, " [ExitAppTimerTask] TASK_NOTIFY_USER_BEFORE_CLOSE send BroadcastAction.ACTION_SHOW_AUTO_EXIT");
                        EventBusHelper.post(new AutoCloseBrodcastEvent(BroadcastAction.ACTION_SHOW_AUTO_EXIT));
                    }
                    break;
                case TASK_NOTIFY_TIME_IS_UP:
                    if (MusicPreferences.getInstance().isAutoCloseAfterFinishSong()
                            && PlayStateHelper.isSongActive()) {
                        MLog.i(TAG, " [ExitAppTimerTask] TASK_NOTIFY_USER_BEFORE_CLOSE, return.");
                    } else {
                        MLog.i(TAG, " [ExitAppTimerTask] TASK_NOTIFY_USER_BEFORE_CLOSE send BroadcastAction.ACTION_SHOW_AUTO_EXIT");
                        EventBusHelper.post(new AutoCloseBrodcastEvent(BroadcastAction.ACTION_AUTO_EXIT));
                    }
                    break;
                }
            } catch (Exception e) {
                // Only the task type is logged; the exception itself is dropped.
                MLog.e(TAG, " [ExitAppTimerTask.run] type:" + taskType);
            }
        }
    }

    /**
     * Resets the finish-song preference to -1, ends the timer with player sync, posts
     * ACTION_AUTO_EXIT, then closes the dialog.
     */
    private Unit autoCloseExitFromCancelDialog(NormalDialogFragment f) {
        MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1);
        endAutoClose(true);
        EventBusHelper.post(new AutoCloseBrodcastEvent(BroadcastAction.ACTION_AUTO_EXIT));
        f.dismiss();
        return null;
    }

    /**
     * Resume path: cancels the timer, sets the type back to TYPE_TIME_CLOSE, then calls
     * play(0) if the service is connected.
     */
    private Unit autoCloseResumeFromCancelDialog(NormalDialogFragment f) {
        MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1);
        cancelAutoClose();
        try {
            IPlayerService service = PlayerServiceHelper.service;
            if (service != null) {
                service.play(0);
                MLog.d(TAG, "[QQMusicServiceHelper.sService.resume] showAutoCloseCancelDialog");
            } else {
                MLog.d(TAG, "[QQMusicServiceHelper.sService.resume] showAutoCloseCancelDialog sService null");
            }
        } catch (Exception e) {
            MLog.e(TAG, "[QQMusicServiceHelper.sService.resume]" + e);
        }
        // Runs even if play(0) threw, because that exception is caught above.
        f.dismiss();
        return null;
    }

    /**
     * Follows the same steps as the cancel-dialog exit path.
     */
    private Unit timesupExitFromConfirmDialog(NormalDialogFragment f) {
        MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1);
        endAutoClose(true);
        EventBusHelper.post(new AutoCloseBrodcastEvent(BroadcastAction.ACTION_AUTO_EXIT));
        f.dismiss();
        return null;
    }

    /**
     * Cancels the timer but, unlike the resume path, does not call play.
     */
    private Unit timesupContinueFromConfirmDialog(NormalDialogFragment f) {
        MusicPreferences.getInstance().setAutoCloseAfterFinishSongTime(-1);
        cancelAutoClose();
        f.dismiss();
        return null;
    }

    /**
     * Public wrappers over the private handlers, each returning null for its Unit result.
     */
    public Unit onAutoCloseExitConfirmed(NormalDialogFragment f) {
        autoCloseExitFromCancelDialog(f);
        return null;
    }

    public Unit onAutoCloseResumeClicked(NormalDialogFragment f) {
        autoCloseResumeFromCancelDialog(f);
        return null;
    }

    public Unit onTimesupExitConfirmed(NormalDialogFragment f) {
        timesupExitFromConfirmDialog(f);
        return null;
    }

    public Unit onTimesupContinueClicked(NormalDialogFragment f) {
        timesupContinueFromConfirmDialog(f);
        return null;
    }

}
