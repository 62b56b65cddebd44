/*
 * Writes a folder to the user database as a DbWriteTask. An add saves the folder and then its
 * songs, an update writes the values field onto the folder row, and a remove looks the folder up
 * by uin and id. Add, remove and update report 0 on success or -2 on failure, which the queue
 * manager uses to decide what to log; extra returns 0 without touching the database.
 */
package app.db.write;

import android.content.ContentValues;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import app.db.UserDBAdapter;

import java.util.ArrayList;

/**
 * [写入数据库支线任务：写入歌单]
 */
public class FolderWriteTask extends DbWriteTask {

    public FolderInfo folder = null;
    public ArrayList<SongInfo> songs = null;
    /**
     * Defaults to -1. describe prints it only when it is above zero, and deleteFolderFromDb uses
     * it only when folder is null.
     */
    public long folderId = -1; // -1 未设置
    public long uin = -1; // -1 未设置
    /**
     * Written onto the folder row by runUpdate; the constructor leaves it null, so it must be
     * assigned before an update runs.
     */
    public ContentValues values = null;

    //初始化
    public FolderWriteTask(UserDBAdapter db, int opType, DbTaskListener listener, FolderInfo folder, ArrayList<SongInfo> songList) {
        super(db, opType, listener);
        if (songList != null) {
            // Copies the list, so later changes to the caller's list do not change what this task
            // writes.
            this.songs = new ArrayList<SongInfo>(songList);
        }
        this.folder = folder;
        // folder must not be null here, since getUin is called on it.
        this.uin = folder.getUin();
    }

    //释放歌曲资源
    @Override
    public void releaseSongs() {
        if (songs != null) {
            if (songs.size() > 0) {
                songs.clear();
            }
            songs = null;
        }
    }

    //返回 歌单操作类型，歌单名，歌单id，歌曲列表大小
    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer("WriteDBTask_Folder");
        sb.append("OpTYPE:");
        sb.append(this.getOpType());
        if (this.folder != null) {
            sb.append("||FolderName:");
            sb.append(this.folder.getName());
            sb.append("||FolderId:");
            sb.append(this.folder.getId());
        }
        if (folderId > 0) {
            sb.append("||FolderId:");
            sb.append(this.folderId);
        }
        if (songs != null) {
            sb.append("||songlist size:");
            sb.append(songs.size());
        }
        return sb.toString();
    }

    //**********************   异步，需要重写四个方法  ****************************//

    /**
     * 将新创建的文件夹数据写入数据库
     */
    @Override
    public int runAdd() {
        return addFolderToDb();
    }

    /**
     * 将文件夹删除数据写入数据更新
     */
    @Override
    public int runRemove() {
        // A true result from deleteFolderFromDb maps to 0, and false maps to -2.
        if (deleteFolderFromDb()) {
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * 将文件夹更新数据写入数据库
     */
    @Override
    public int runUpdate() {
        return updateFolderInDb();
    }

    /**
     * 其他操作，直接返回成功
     */
    @Override
    public int runExtra() {
        return 0;
    }

    /*---------------------------- 普通方法 ------------------------------------------*/

    /**
     * 添加文件夹到数据库
     */
    public final int addFolderToDb() {
        if (this.folder == null) {
            return -2;
        }

        MLog.d(tag, "addNewFolderToDB name:" + this.folder.getName());
        boolean ret = this.db.saveFolder(this.folder);

        if (ret) {
            // Songs are written only after the folder row has been saved; a null or empty list
            // leaves ret as the result of the save.
            if ((this.songs != null) && (this.songs.size() > 0)) {
                // ret becomes the result of the last song insert, with addMode applied through the
                // nonzero-to-1 rule in addSongsToFolder.
                ret = addSongsToFolder(this.folder, this.songs);

                MusicPreferences.getInstance().setTabTipsIndex(0);
            }
        }
        return ret ? 0 : -2;
    }

    /**
     * 从文件夹删除操作 数据库
     */
    public final boolean deleteFolderFromDb() {
        long id = this.folderId;
        // 如果找清单信息不为空，则获取清单 id
        if (this.folder != null) {
            // A set folder overrides the folderId field.
            id =  this.folder.getId();
        }
        boolean ret = false;
        this.db.setEnabled(true);
        ret = this.db.isFolderDataPresent(this.uin, id, 1);
        this.db.setEnabled(false);

        return ret;
    }

    /**
     * 更新文件夹到数据库
     */
    public final int updateFolderInDb() {
        if (this.folder == null) {
            return -2;
        }
        MLog.d(tag, "updataFolder name:" + this.folder.getName());
        return updateFolder(this.folder, this.values) ? 0
                : -2;
    }
}
