/*
 * Queues DbWriteTask objects and runs them one at a time, keeping the running task at the head of
 * the list. The public write methods build a task with this manager as its listener and call
 * enqueueTask. enqueueTask adds the task and, when the head is not running, posts message 1 to a
 * main-thread Handler. The handler calls executeNextTask, which executes the head only while it is
 * still pending. When the task finishes, onTaskFinished removes the head and posts message 1
 * again, so the next task starts. All queue access is guarded by lock.
 */
package app.db.write;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.db.UserDBAdapter;
import app.res.InstanceManager;
import music.folder.manager.UserDataManager;

import java.util.ArrayList;

/**
 * [写入类总管]
 */
public class UserDataDbManager extends InstanceManager implements DbTaskListener {

    public final String logTag = "UserDataDBManager";

    /**
     * The head is the running or next task; onTaskFinished removes index 0 in every branch, so the
     * finished task must be the head.
     */
    public ArrayList<DbWriteTask> taskQueue = new ArrayList<>();

    public static UserDataDbManager instance = null;

    /**
     * 任务并发数
     */
    public final int concurrency = 1;

    /**
     * Creates the singleton once and registers it with InstanceManager on every call; it returns
     * nothing, so callers look the instance up there.
     */
    public synchronized static void getInstance() {
        if (instance == null) {
            instance = new UserDataDbManager();
        }
        setInstance(instance, 38);
    }

    /**
     * 收到消息 1 时开启队列中的第一个任务
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                switch (msg.what) {
                    case 1:
                        if (taskQueue.size() > 0) {
                            startPendingTask(UserDataDbManager.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 任务完成回调，移除已结束的任务并开启下一个
     */
    @Override
    public void onTaskFinished(int code) {
        MLog.d(logTag, "Finish a task code:" + code);
        synchronized (lock) {
            if (code == 0) {
                DbWriteTask task = taskQueue.remove(0);
                MLog.d(logTag, "Finish a task type :" + task.getOpType());
                task.releaseSongs();
            } else if (code == -2) {
                MLog.e(logTag, "WriteDBTask_Folder err \r\n" + taskQueue.remove(0).describe());
            } else {
                // Any other code, such as -1 for a missing db, drops the finished task from the
                // head of the queue, since a finished task cannot be executed again.
                MLog.e(logTag, "DB_WRITE_RET_DB_NULL" + code);
                taskQueue.remove(0);
            }
        }
        // Always posts message 1 so the queue is checked again.
        handler.sendEmptyMessage(1);
    }

    /**
     * 获取 db
     */
    public final UserDBAdapter getDb() {
        // Looks up UserDataManager in InstanceManager on each call; if the adapter it returns is
        // null, the task reports -1.
        UserDataManager udm = (UserDataManager) InstanceManager.getInstance(40);
        return udm.getDatabase();
    }

    /**
     * 写文件夹到数据库
     */
    public void writeFolder(FolderInfo folderInfo, ArrayList<SongInfo> songList,
                            int flag) {
        // opType 1 adds the folder and, with flag used as addMode, its songs.
        DbWriteTask task = new FolderWriteTask(getDb(),
                1, this, folderInfo, songList);
        task.setAddMode(flag);
        enqueueTask(task);
    }

    /**
     * 将任务放入队列中并执行
     *
     * @Descrip 队首任务正在运行时只放入任务，不执行
     */
    public final void enqueueTask(DbWriteTask task) {
        MLog.d(logTag, "start write db size:" + taskQueue.size());
        synchronized (lock) {
            try {
                taskQueue.add(task);
                // If the new task is the only one, it is the head and gets started; otherwise the
                // running head is left alone and the new task waits.
                DbWriteTask mTask = taskQueue.get(0);
                if (mTask != null) {
                    if (mTask.getStatus() != AsyncTask.Status.RUNNING) {
                        handler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delete songs from folder
     */
    public void deleteSongFromFolder(long uin, long folderId, long songId,
                                     int songType) {

        // The id constructor with opType 2 reaches the id path of removeSong, since folder and
        // song stay null.
        enqueueTask(new SongWriteTask(getDb(), uin, folderId, songId, songType,
                2, this));
    }

    /**
     * 更新数据
     */
    public void updateSongValues(long songId, int songType, ContentValues cv) {
        // opType 3 with values takes the valuesMode branch of runUpdate.
        enqueueTask(new SongWriteTask(getDb(), songId, songType,
                3, cv, this));
    }

    /**
     * Start pending task
     */
    public static void startPendingTask(UserDataDbManager taskMgr) {
        taskMgr.executeNextTask();
    }

    /**
     * 执行下一个写入数据库任务
     */
    public final void executeNextTask() {
        MLog.d(logTag, "start write db size:" + taskQueue.size());
        synchronized (lock) {
            try {
                if (taskQueue.size() > 0) {
                    DbWriteTask mtask = taskQueue.get(0);
                    // Only a PENDING task is executed; an AsyncTask can run only once, so a
                    // FINISHED head is not restarted.
                    if ((mtask.getStatus() != AsyncTask.Status.RUNNING)
                            && (mtask.getStatus() != AsyncTask.Status.FINISHED)) {
                        try {
                            taskQueue.get(0).execute();
                        } catch (IllegalStateException e) {
                            // If execute throws, the head is dropped and message 1 retries with
                            // the next task, so one failing task does not block the queue.
                            MLog.e(logTag, "WriteDB execute tast err \r\n"
                                    + taskQueue.remove(0).describe());
                            handler.sendEmptyMessage(1);
                        } catch (Exception err) {
                            MLog.e(logTag, "WriteDB execute tast err \r\n"
                                    + taskQueue.remove(0).describe());
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(logTag, e);
            }
        }
    }

    public Object lock = new Object();
}
