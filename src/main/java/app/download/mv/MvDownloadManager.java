/*
 * Queues MV downloads on top of DownloadQueue, storing queue changes through a DownloadTable and
 * reporting progress and state to the app as broadcasts sent on the static context. getInstance
 * builds the single manager, which loads stored tasks of type 1 in initTasks, starts the polling
 * worker thread and registers itself with InstanceManager under key 57. The network listener and
 * each MvDownloadTask reach the manager through that key. A mobile connection stops all downloads,
 * and Wi-Fi restarts eligible tasks. The worker thread shares lock with onTaskStarting and onInit:
 * it waits on the lock after idle rounds, and those callbacks wake it.
 */
package app.download.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusictv.player.core.MvInfo;

import app.res.InstanceManager;
import com.tencent.qqmusiclite.R;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.bitrate.util.DownloadListener;
import app.bitrate.util.DownloadTable;
import app.network.NetworkListener;
import app.network.NetworkStateListener;
import app.ui.thread.BannerTips;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MvDownloadManager extends DownloadQueue {

    /**
     * Each listener gets onPrepared every time an MvDownloadTask finishes, after the count in
     * recordNewMvTask has gone up.
     */
    public List<DownloadListener> taskListeners = new ArrayList<>();
    public static MvDownloadManager instance;
    /**
     * Starts at 0 on each new instance and is never read back from MusicPreferences, so the stored
     * number restarts from 1 after a restart.
     */
    public int newMvCount = 0;
    /**
     * Every broadcast and initTasks are skipped while this is null, so it must be set before
     * getInstance for stored tasks to load.
     */
    public static Context context;

    /**
     * onStateChanged clears paused and sends message 0 only when this is non-null, and onInit
     * wakes the worker only when it is non-null.
     */
    public Handler handler = null;
    /**
     * Set by onInit and checked by the worker on every round, which then calls onStateChanged.
     */
    public boolean paused;
    /**
     * Counts polling rounds with no running task; once it passes 3 the worker waits on lock.
     */
    public int retryCount = 0;
    /**
     * Last progress broadcast for the first running task; a broadcast goes out only when the
     * polled value differs from it.
     */
    public int lastPercent = 0;

    public final Object lock = new Object();

    @Override
    public void onTaskRemoved(DownloadTask task, int size) {
        this.taskDb.trimDownloads(task,size);
    }

    @Override
    public void onTaskInserted(DownloadTask task, int index) {
        // Saves the task together with its queue index, so the stored order follows the in-memory
        // queue.
        taskDb.saveOrUpdateDownload(task, index);
    }

    @Override
    public void onTaskAdded(DownloadTask task1) {
        //NOOP
    }

    @Override
    public void onTaskRemoving(DownloadTask downloadTask, boolean status) {
        //NOOP
    }

    @Override
    public void onListChanged() {
        //NOOP
    }

    public DownloadTable taskDb;

    /**
     * 构造函数
     *
     */
    public MvDownloadManager() {
        super(true);
        // The static listener finds the manager through InstanceManager key 57, not through this
        // object, so it only acts once getInstance has registered an instance.
        NetworkListener.addListener(networkListener);
    }

    /**
     * Synchronized so two callers cannot build two managers. It returns nothing; callers read the
     * manager back with InstanceManager.getInstance(57), and the instance is registered again on
     * every call.
     */
    public static synchronized void getInstance() {
        if (instance == null) {
            instance = new MvDownloadManager();
            instance.initTasks();
        }
        InstanceManager.setInstance(instance, 57);
    }

    @Override
    public void onWifiReady() {
        BannerTips.showResourceBanner(R.string.toast_message_fake_wifi);
    }

    @Override
    public void onFailure() {
        BannerTips.showResourceBanner(R.string.toast_message_full_storage);
    }

    @Override
    public void onTaskStatusChanged(DownloadTask downloadTask, boolean internalError) {
    }

    @Override
    public void clearWaitingTasks() {
        // Tells the UI that storage is full and that an error toast is due, before the base class
        // empties the waiting list.
        if (context != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_STORE_IS_FULL);
            context.sendBroadcast(intent);
            Intent errorIntent = new Intent(BroadcastAction.ACTION_PLAY_ERROE_TOAST);
            context.sendBroadcast(errorIntent);
        }
        super.clearWaitingTasks();
    }

    /**
     * 记录mv下载数量
     */
    public final void recordNewMvTask(MvInfo mvInfo, boolean isListAppended) {
        // Both parameters are ignored; only the counter moves, and its new value is written to
        // preferences on each call.
        newMvCount++;
        MusicPreferences.getInstance().setNewMvNum_DownLoadTask(newMvCount);
        MLog.d("DownloadManager_Songs", "new_donwload_task_num:" + newMvCount);
    }

    public void initTasks() {
        if (context != null) {
            taskDb = new DownloadTable(context);
            // Replaces the waiting list with the stored tasks of type 1, the type every
            // MvDownloadTask passes to its base class.
            waitingList = taskDb.getDownloadsByType(1);
            for (int i = waitingList.size() - 1; i >= 0; i--) {
                // Tasks loaded with status 40 are counted into finishedCount, for example three
                // such tasks give 3.
                if (waitingList.elementAt(i).getStatus() == 40) {
                    finishedCount++;
                }
            }
            // The worker is started only here, and a Thread can be started once, so initTasks must
            // succeed at most once per instance.
            workerThread.start();
        }
    }

    /**
     * 网络侦听接口类
     */
    public static NetworkStateListener networkListener = new NetworkStateListener() {
        @Override
        public void onConnectMobile() {
            ((MvDownloadManager) InstanceManager.getInstance(57)).pauseDownloads();
        }

        @Override
        public void onConnectWiFi() {
            ((MvDownloadManager) InstanceManager.getInstance(57)).resumeWifiTasks();
        }

        @Override
        public void onNetworkError() {
        }
    };

    /**
     * 恢复等待下载的任务
     */
    public void resumeWifiTasks() {
        // The size is read again on every pass, so tasks added to the queue during the loop are
        // visited as well.
        if (((MvDownloadManager) InstanceManager.getInstance(57)).getAllTasks().size() > 0) {
            for (int i = 0; i < ((MvDownloadManager) InstanceManager.getInstance(57)).getAllTasks().size(); i++) {
                DownloadTask task = ((MvDownloadManager) InstanceManager.getInstance(57)).getAllTasks().elementAt(i);
                // && binds tighter than ||, so a task qualifies with status 50 and error code
                // -3233 together, or with status 0, or with status 30.
                if (task.getStatus() == 50 && task.getErrorCode() == -3233
                        || task.getStatus() == 0
                        || task.getStatus() == 30) {
                    // A qualifying task starts at once when nothing is running; otherwise it is
                    // appended to the waiting list.
                    if (getRunningTasks().size() == 0) {
                        startTask(task, true);
                    } else {
                        getWaitingTasks().add(task);
                    }
                }
            }
        }
    }

    /**
     * 暂停下载任务
     */
    public void pauseDownloads() {
        stopAll();
    }

    @Override
    public void onQueueEmpty() {
        if (context != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_MV_CANCEL);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onTaskStateUpdated(DownloadTask downloadTask, boolean status) {
        // 通知完成状态
        if (context != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_MV_FINISHED);
            // For MV tasks getBackupDir returns the MV title, so receivers get the title, the
            // success flag and completedCount.
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_NAME, downloadTask.getBackupDir());
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_OK_OR_NOT, status);
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_NUMBER, completedCount);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onRunningChanged() {
        if (context != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_MV_STOP);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onDownloadFinished(DownloadTask task) {
        // The counting error is only logged, so listeners are still notified when recordNewMvTask
        // throws.
        if (task instanceof MvDownloadTask) {
            try {
                recordNewMvTask(((MvDownloadTask) task).mvInfo, true);
            } catch (Exception e) {
                MLog.i("DownloadManager", e.toString());
            }

            for (DownloadListener listener : taskListeners) {
                listener.onPrepared();
            }
        }
    }

    @Override
    public void onTaskStarting(DownloadTask task) {
        // Wakes a worker parked in lock.wait, so polling resumes as soon as a download begins.
        synchronized (lock) {
            lock.notifyAll();
        }
        if (context != null) {
            Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_MV_DOWNLOADING);
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_NAME, task.getBackupDir());
            intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_PERCENT, task.getProgressText());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onInit() {
        // The worker sees paused on its next round and calls onStateChanged, which clears the flag
        // again when a handler is set.
        paused = true;
        if (handler != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    // Polls the running task's progress once a second and broadcasts changes; waits after a few idle rounds.
    public Thread workerThread = new Thread() {
        @Override
        public void run() {
            // An exception that reaches the outer catch, for example an interrupt during
            // lock.wait, ends the loop and the thread without logging.
            try {
                while (!ProgramState.mExiting) {
                    synchronized (lock) {
                        if (paused) {
                            onStateChanged();
                            if (handler != null) {
                                retryCount = 0;
                            }
                        }
                        try {
                            Vector<DownloadTask> tasks = getRunningTasks();
                            if (tasks.size() > 0) {
                                // A running task resets the counter, and the increment below sets
                                // it to 1, so the worker never waits while a download runs.
                                retryCount = 0;
                                // Only the first running task is polled; its percent and text go
                                // out together.
                                int percent = tasks.elementAt(0).getProgress();
                                String text = tasks.elementAt(0).getProgressText();
                                if (lastPercent != percent) {
                                    lastPercent = percent;
                                    if (context != null) {
                                        Intent intent = new Intent(BroadcastAction.ACTION_DOWNLOAD_MV_UPDATING_PERCENT);
                                        intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_LAST_PERCENT, lastPercent);
                                        intent.putExtra(BroadcastAction.ACTION_DOWNLOAD_TASK_PERCENT, text);
                                        context.sendBroadcast(intent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MLog.e("DownloadManager",e);
                        }
                        retryCount++;
                        // With no running task the counter goes 1, 2, 3, 4, so the worker waits on
                        // the fourth idle round, about four seconds after the last activity.
                        if (retryCount > 3) {
                            retryCount = 0;
                            // wait releases lock until onTaskStarting or onInit calls notifyAll.
                            lock.wait();
                        }
                    }
                    try {
                        // The sleep happens outside the synchronized block so that callbacks can
                        // take the lock between rounds.
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        MLog.e("DownloadManager",e);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onStateChanged() {
        // Without a handler, paused stays true and the worker calls this again on every round.
        if (handler != null) {
            paused = false;
            handler.sendEmptyMessage(0);
        }
    }
}
