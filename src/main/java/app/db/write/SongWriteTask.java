package app.db.write;

import android.content.ContentValues;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.db.UserDBAdapter;

import java.util.ArrayList;

/**
 * Writes song rows, or a song's link to a folder, as a DbWriteTask. The two constructors pick the
 * mode. The id constructor targets one song in a folder by uin, folder id, song id and type, while
 * the ContentValues constructor sets valuesMode and targets the song row itself. runRemove and
 * runUpdate branch first on valuesMode and then on batchMode, while runAdd branches on batchMode
 * only; each branch reaches a helper whose boolean becomes 0 or -2. Both constructors leave
 * folder, song and songs null.
 */
public class SongWriteTask extends DbWriteTask {
    public final String songTag = "WriteDBTask_Song";

    public SongInfo song = null;
    public FolderInfo folder = null;
    public ArrayList<SongInfo> songs = null;
    public long uin = -1;
    public long songId = -1;
    public long folderId = -1;
    public int songType = -1;
    /**
     * When true, a successful batch add also rewrites the folder's count and add flag.
     */
    public boolean updateFolderCount = true;
    /**
     * Selects the helpers for the songs list over the single-song ones; both constructors leave it
     * false.
     */
    public boolean batchMode = false;
    /**
     * Set only by the ContentValues constructor, and checked before batchMode in runRemove and
     * runUpdate.
     */
    public boolean valuesMode = false;
    public ContentValues values = null;

    //按 id 操作单首歌曲--初始化
    public SongWriteTask(UserDBAdapter db, long uin, long folderId, long songId, int songType, int opType, DbTaskListener listener) {
        super(db, opType, listener);
        this.uin = uin;
        this.folderId = folderId;
        this.songId = songId;
        this.songType = songType;
        this.batchMode = false;
    }

    //按 ContentValues 更新单首歌曲--初始化
    public SongWriteTask(UserDBAdapter db, long songId, int songType, int opType, ContentValues values, DbTaskListener listener) {
        super(db, opType, listener);
        this.songId = songId;
        this.songType = songType;
        this.valuesMode = true;
        this.values = values;
    }

    //释放歌曲资源
    @Override
    public void releaseSongs() {
        if (songs != null) {
            songs.clear();
            songs = null;
        }
    }

    //返回 歌单操作类型，歌单名，歌单id，歌曲列表大小
    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer("WriteDBTask_Folder");
        sb.append("OpTYPE:");
        sb.append(this.getOpType());
        // A valuesMode task has no folder, so only the song id and type are shown.
        if (valuesMode) {
            sb.append("||song id:");
            sb.append(this.songId);
            sb.append("||song type:");
            sb.append(this.songType);
        } else {
            if (this.folder != null) {
                sb.append("||FolderName:");
                sb.append(this.folder.getName());
                sb.append("||FolderId:");
                sb.append(this.folder.getId());
                // Song details are appended only inside the folder branch, so a song without a
                // folder is not described.
                if (this.song != null) {
                    sb.append("||SongName:");
                    sb.append(this.song.getName());
                    sb.append("||SongId:");
                    sb.append(this.song.getId());
                }
            }
        }
        return sb.toString();
    }

    //**********************   异步，需要重写四个方法  ****************************//

    @Override
    public int runAdd() {
        // When batchMode is true the songs list is added; otherwise the single song is added. true
        // maps to 0 and false to -2.
        return (batchMode ? addSongsBatch() : addSongSingle()) ? 0 : -2;
    }

    @Override
    public int runExtra() {
        // Extra operations are not supported here and report -1.
        return -1;
    }

    //删除
    @Override
    public int runRemove() {
        // Order matters: valuesMode wins over batchMode. For example, the ContentValues
        // constructor with opType 2 deletes the song row by id and type and ignores any folder.
        return (valuesMode ? removeSongFromDb() :
                (batchMode ? removeSongsFromFolderBatch() :
                        removeSong())) ? 0 : -2;
    }

    @Override
    public int runUpdate() {
        // In batch mode an update writes song-id state for every listed song; otherwise one song
        // is updated, by its id when folder or song is missing.
        return (valuesMode ? updateSongValues() :
                (batchMode ?
                        addSongIdList()
                        : updateSongTarget()))
                ? 0 : -2;
    }

    /*---------------------------- 删除函数---------------------------------*/

    public final boolean removeSong() {
        boolean ret = false;
        // If either object is missing, the id fields are used, so a task built with the id
        // constructor removes by uin, folderId, songId and songType.
        if ((this.folder == null) || (this.song == null)) {
            MLog.d(songTag,
                    "delete song with id from folder:" + this.folderId
                            + ", mSongId:" + this.songId);
            ret = removeSongById(this.uin, this.folderId, this.songId,
                    songType);
        } else {
            MLog.d(songTag,
                    "delete song from folder:" + this.song.getName());
            ret = this.removeSongFromFolder(this.folder, this.song
                    .getId(), this.song.getType());
        }
        return ret;
    }

    /**
     * 按歌曲 id 和类型删除歌曲
     */
    public final boolean removeSongFromDb() {
        return db.deleteSongById(this.songId, this.songType);
    }

    public final boolean removeSongsFromFolderBatch() {
        // 当files数据和批量操作模式
        if ((this.folder == null) || (this.songs == null)
                || (this.songs.size() <= 0)) {
            return false;
        }

        MLog.d(songTag, "addSongs2Folder:"
                + this.folder.getName() + "||| addsongsize:" + songs.size());
        return removeSongsByIds(this.folder, this.songs);
    }
    /*---------------------------- 插入函数 ------------------------------------------*/

    public final boolean addSongSingle() {
        // Both folder and song are required; this path has no id fallback.
        if ((this.folder == null) || (this.song == null)) {
            return false;
        }

        return addSongToFolder(this.folder, this.song, addMode);
    }

    public final boolean updateSongTarget() {
        boolean ret = false;
        // Same fallback as removeSong: without both objects, the id fields and addMode go to the
        // state update.
        if ((this.folder == null) || (this.song == null)) {

            MLog.d(songTag,
                    "updataFolderSong song with id from folder:" + this.songId);
            ret = addSongIdToFolder(this.uin, this.folderId, this.songId,
                    addMode);
        } else {

            MLog.d(songTag,
                    "updataFolderSong song from folder:" + this.song.getName());
            ret = updateSongInFolder(this.folder, this.song, addMode);
        }
        return ret;
    }

    public final boolean addSongsBatch() {
        // 当files数据和批量操作模式
        if ((this.folder == null) || (this.songs == null)
                || (this.songs.size() <= 0)) {
            return false;
        }

        MLog.d(songTag, "addSongs2Folder:"
                + this.folder.getName() + "||| addsongsize:" + songs.size());
        // Through addSongsToFolder, a nonzero addMode is written as 1, and ret reflects the last
        // song only.
        boolean ret = addSongsToFolder(this.folder, this.songs);

        if (ret && updateFolderCount) {
            // The count comes from folder.getCount() as it stands rather than being recomputed
            // from the inserted songs, and the result of this update replaces ret.
            return updateFolderCount(this.folder.getCount());
        }
        return ret;
    }

    public final boolean addSongIdList() {
        // 当files数据和批量操作模式
        if ((this.folder == null) || (this.songs == null)
                || (this.songs.size() <= 0)) {
            return false;
        }

        MLog.d(songTag, "addSongs2Folder:"
                + this.folder.getName() + "||| addsongsize:" + songs.size());
        return addSongIdsToFolder(this.folder, this.songs);
    }

    public final boolean updateSongValues() {
        return updateSongRow(songId, songType, values);
    }

    public final boolean updateFolderCount(int count) {
        MLog.d(songTag, "updataFolderCount:" + count);
        ContentValues cv = new ContentValues();

        // Sets addsongflag to 1 alongside the count, on the same folder row, through updateFolder.
        cv.put("count", count);
        cv.put("addsongflag", 1);
        return updateFolder(this.folder, cv);
    }
}
