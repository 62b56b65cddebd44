/*
 * Runs one user-database write off the main thread as an AsyncTask and reports an integer result
 * code to a DbTaskListener. doInBackground calls runDbOperation, which opens a transaction and
 * dispatches on opType to one of four abstract run methods that subclasses implement.
 * onPostExecute then clears running and passes the code to the listener. The remaining helpers
 * wrap UserDBAdapter calls for folder and song rows, and the subclasses call them from inside
 * their run methods, so they execute within the open transaction.
 */
package app.db.write;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.db.DBStaticDef;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.db.UserDBAdapter;

import java.util.ArrayList;

/**
 * [写入数据库的异步任务虚类]
 */
public abstract class DbWriteTask extends AsyncTask<Void, Void, Integer> implements DBStaticDef {
    /**
     * Uses the fully qualified class name, so subclasses log under this same tag.
     */
    public final String tag = DbWriteTask.class.getName();

    public int opType = 0;//数据库操作标签
    public UserDBAdapter db = null;//数据库接口对象
    public DbTaskListener listener = null; //任务完成监听
    /**
     * Set true when runDbOperation starts and set false only by onPostExecute or notifyFinished.
     */
    public boolean running = false;//--记录任务执行状态
    /**
     * Passed to the per-song adapter calls; it is set through setAddMode before the task is
     * executed.
     */
    public int addMode = 0;//歌曲添加模式

    //释放歌曲资源，由子类 SongWriteTask and FolderWriteTask 继承并实现
    public abstract void releaseSongs();

    //返回 信息描述，由子类继承并实现
    public abstract String describe();

    //异步任务抽象方法，有子类 SongWriteTask and FolderWriteTask 继承并实现
    public abstract int runAdd();
    public abstract int runRemove();
    public abstract int runUpdate();
    public abstract int runExtra();

    /**
     * 初始化任务
     */
    public DbWriteTask(UserDBAdapter db, int opType, DbTaskListener listener) {
        this.listener = listener;
        this.db = db;
        this.opType = opType;
    }

    public int getOpType() {
        return opType;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    /* ================================ 异步 =============================================*/

    /**
     * 执行任务, 入口Exec
     *
     * @Descrip the execute to start and end ,to run task
     */
    @Override
    public Integer doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread; the returned code reaches onPostExecute on the main
        // thread.
        return runDbOperation();
    }

    public final int runDbOperation() {
        running = true;

        int ret = -1;
        // With no adapter, no transaction is opened and -1 is returned; the manager treats this as
        // a failure and drops the task.
        if (db == null) {
            ret = -1;
            return ret;
        }
        try {
            // The adapter is enabled for the length of the transaction and disabled again in
            // finally, even when a run method throws.
            db.setEnabled(true);
            db.startTransaction();

            // 1 添加，2 删除，3 更新，4 其他
            switch (opType) {
                case 1:
                    ret = runAdd();
                    break;
                case 2:
                    ret = runRemove();
                    break;
                case 3:
                    ret = runUpdate();
                    break;
                case 4:
                    ret = runExtra();
                    break;
            }

            //标记事务成功
            db.markTransactionSuccessful();
        } catch (Exception e) {
            // The exception is only logged, and ret keeps its value from before the throw, which
            // is -1 when the throw came from inside a run method.
            MLog.e(tag, "runDbOperation opType:" + opType + " failed: " + e);
        } finally {
            //结束事物并关闭执行标签
            db.endTransaction();
            db.setEnabled(false);
        }
        return ret;
    }

    /*================================ 异步 ============================================= */

    /**
     * 将执行结果返回给监听者
     */
    @Override
    public void onPostExecute(Integer result) {
        running = false;
        if (listener != null) {
            listener.onTaskFinished(result);
        }
    }

    /**
     * Has the same effect as onPostExecute, for reporting a result without going through the
     * AsyncTask callback.
     */
    public void notifyFinished(Integer param) {
        running = false;
        if (listener != null) {
            listener.onTaskFinished(param);
        }
    }


    /*================================ 异步 &&& db =============================================*/

    /**
     * 逐首写入歌单
     *
     * @Descrip 添加模式非 0 时统一按 1 写入
     */
    public boolean addSongsToFolder(FolderInfo folder, ArrayList<SongInfo> songList) {
        MLog.d(tag, "addSongsToFolderDB size:" + songList.size());
        // Only the last song's result survives in ret, so earlier failures do not change the
        // return value, and an empty list returns false.
        boolean ret = false;
        for (SongInfo songInfo : songList) {
            // Any nonzero addMode is written as 1; for example, addMode 3 stores 1, while 0 stays
            // 0.
            ret = addSongToFolder(folder, songInfo,
                    addMode == 0 ? 0 : 1);
        }
        return ret;
    }

    public boolean addSongIdsToFolder(FolderInfo folder,
                                      ArrayList<SongInfo> songList) {
        MLog.d(tag, "addSongsToFolderDB size:" + songList.size());
        boolean ret = false;
        for (SongInfo songInfo : songList) {
            // Unlike addSongsToFolder, this passes addMode through unchanged and uses only uin,
            // folder id and song id; ret again reflects the last song only.
            ret = addSongIdToFolder(folder.getUin(), folder.getId(),
                    songInfo.getId(), addMode);
        }
        return ret;
    }

    public boolean updateFolder(FolderInfo folder, ContentValues cv) {
        return db.updateFolder(folder, cv);
    }

    public boolean updateSongInFolder(FolderInfo folder, SongInfo song,
                                      int addMode) {
        return db.updateFolderSong(folder, song, addMode);
    }

    public boolean addSongToFolder(FolderInfo folder, SongInfo song, int addMode) {
        MLog.d(tag, "addSongToFolderDB name:" + song.getName());
        // Only a positive value from the insert counts as success.
        if (db.insertFolderSongWithoutTransaction(folder, song, addMode) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean addSongIdToFolder(long uin, long folderId, long songId,
                                     int addMode) {
        return db.updateFolderSongState(uin, folderId, songId, addMode);
    }

    public boolean updateSongRow(long songId, int songType, ContentValues cv) {
        // Success means updateSong returned a count above zero.
        return db.updateSong(songId, songType, cv) > 0L ? true : false;
    }

    public boolean removeSongsByIds(FolderInfo folder,
                                    ArrayList<SongInfo> songList) {
        MLog.d(tag, "addSongsToFolderDB size:" + songList.size());
        // As in the add loops, the result is that of the last removal, and an empty list returns
        // false.
        boolean ret = false;
        for (SongInfo songInfo : songList) {
            ret = removeSongById(folder.getUin(), folder.getId(),
                    songInfo.getId(), songInfo.getType());
        }

        return ret;
    }

    public boolean removeSongById(long uin, long folderId, long songId,
                                  int songType) {
        return db.removeFolderSong(uin, folderId, songId, songType);
    }

    public boolean removeSongFromFolder(FolderInfo folder, long songId,
                                        int songType) {
        return db.deleteFolderSongInTransaction(folder, songId, songType);
    }
}
