/*
 * Manages user folders and their song links on top of SongDBAdapter: it checks, inserts, updates
 * and deletes rows in the folders and song_folders tables and reads songs back by folder. Queries
 * mostly use dbRead and writes use db, with many writes delegated to UserFolderTable or SongTable.
 * The enabled flag gates saveFolder, updateFolder and the two folder delete methods, which return
 * false until setEnabled(true) is called. A caller can group several writes with startTransaction,
 * then markTransactionSuccessful to keep them, and must always finish with endTransaction.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.db.DBStaticDef;
import com.tencent.qqmusic.data.db.SongDBAdapter;
import com.tencent.qqmusic.data.db.SongTable;
import com.tencent.qqmusic.data.db.UserFolderTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserDBAdapter extends SongDBAdapter implements DBStaticDef {

    /**
     * Starts false, so the gated write methods return false without touching the database until
     * setEnabled(true) is called.
     */
    public boolean enabled = false;

    public UserDBAdapter(Context context) {
        super(context);
    }

    public boolean existsSongInFolder(long songId, long folderId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            // The song id and folder id conditions are combined with an nv condition on
            // folderstate and -2. Only the first row is checked: any row gives true, and no row or
            // a logged query failure gives false.
            String where = SongDBAdapter.kv("id", songId) + " and " + SongDBAdapter.kv("folderid", folderId) + " and " + SongDBAdapter.nv("folderstate", -2L);
            SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder("song_folders")
                    .columns(new String[]{"uin", "folderid", "id", "folderstate"})
                    .selection(where, null)
                    .create();
            cursor = this.dbRead.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    public boolean hasFolderSong(long songId, long exceptFolderId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            // removeFolderSong calls this with the folder it has just unlinked the song from, and
            // deletes the song row itself when this returns false.
            String where = SongDBAdapter.kv("id", songId) + " and " + SongDBAdapter.nv("folderid", exceptFolderId);
            SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder("song_folders")
                    .columns(new String[]{"uin", "folderid as _id", "id"})
                    .selection(where, null)
                    .create();
            cursor = this.dbRead.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    public void startTransaction() {
        // Nothing here ends the transaction; the caller must call endTransaction, after
        // markTransactionSuccessful if the writes are to be kept.
        db.beginTransaction();
    }

    public boolean isFolderTableExist(long id, long folderId) {
        // removeFolderSong requires this to be true before it writes anything.
        return UserFolderTable.checkFolderTableExist(this.dbRead, id, folderId);
    }

    public boolean deleteSongById(long songId, int songtype) {
        MLog.i("UserDBAdapter", "delete song id -> " + songId + "  type -> " + songtype);
        return SongTable.delete(db, songId, songtype);
    }

    /**
     * Returns false when disabled, when the delete reports false, or on an exception. db.setTransactionSuccessful() runs
     * only after a true delete, and db.endTransaction() runs on every path once db.beginTransaction() has been called.
     */
    public boolean deleteFolderSongInTransaction(FolderInfo folderInfo, long songId, int songType) {
        if (!enabled) {
            return false;
        }
        try {
            db.beginTransaction();
            // A null folderInfo throws here after the transaction has begun; the catch returns
            // false and finally still ends the transaction, rolling it back.
            boolean ret = deleteFolderSongById(folderInfo.getUin(), folderInfo.getId(), songId, songType);
            if (ret) {
                db.setTransactionSuccessful();
            } else {
                return false;
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean deleteFolderSongById(long uin, long folderId, long songId, int songType) {
        // The single id is wrapped in a one-element list for UserFolderTable.deleteFolderSong,
        // which runs on db without a transaction opened here.
        List<Long> songIds = new ArrayList<>();
        songIds.add(songId);
        return UserFolderTable.deleteFolderSong(db, uin, folderId, songIds);
    }

    // Deletes the folder row and its song links; the result is false when the folder delete reports a negative count or a delete throws
    public boolean isFolderDataPresent(long uin, long folderId, int folderType) {
        if (!enabled) {
            return false;
        }
        // beginTransaction is called before the try, so if it throws, no endTransaction follows
        // from this method.
        db.beginTransaction();
        int count = 0;
        try {
            // folderType 1 matches the folder by folderid; any other type matches the exten1
            // column instead. uin and folderId are concatenated into the clause as numbers, with
            // no bound arguments.
            count = db.delete("folders", "uin=" + uin + " and " + (folderType == 1 ? "folderid" : "exten1") + "=" + folderId, null);
            // This early return still runs db.endTransaction() in finally, but without db.setTransactionSuccessful().
            if (count < 0) {
                return false;
            }
            // This count replaces the folder delete's count, so the value tested in the return
            // comes only from the song_folders delete.
            count = db.delete("song_folders", "uin=" + uin + " and folderid=" + folderId, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return false;
        } finally {
            db.endTransaction();
        }
        return count >= 0;
    }

    public boolean removeFolderSong(long uin, long folderId, long songId, int songType) {
        // When isFolderTableExist is false, nothing is written and false is returned. Neither
        // later step opens a transaction, so a caller wanting both to apply together must wrap
        // this call with startTransaction and endTransaction.
        if (this.isFolderTableExist(uin, folderId)) {
            boolean ret = this.deleteFolderSongById(uin, folderId, songId, songType);
            if (!hasFolderSong(songId, folderId)) {
                MLog.i("UserDBAdapter", "deleteWithoutTransaction delete song id -> " + songId + "  type -> " + songType);
                // Here ret is overwritten, so the result is that of the song row delete rather
                // than that of the link delete.
                ret = delete(songId, songType);
            }
            return ret;
        }
        return false;
    }

    /**
     * A failure from db.endTransaction() is logged and not thrown to the caller.
     */
    public void endTransaction() {
        try {
            db.endTransaction();
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        }

    }

    public FolderInfo getDefaultFolder() {
        // The open check is made on db while the query runs on dbRead; a null or closed db gives
        // null before any query.
        if (db != null && db.isOpen()) {
            FolderInfo folder = null;
            Cursor cursor = null;
            try {
                // Only the first row of the distinct result with uin 1 is converted into the
                // returned folder.
                String where = "uin=1";
                SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder("folders").distinct().selection(where, null).create();
                cursor = this.dbRead.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        folder = new FolderInfo();
                        UserFolderTable.transFolder(folder, cursor);
                    }
                }
            } catch (Exception e) {
                MLog.e("UserDBAdapter", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return folder;
        } else {
            return null;
        }
    }

    public FolderInfo getFolder(long uin, long folderId) {
        if (this.dbRead != null && this.dbRead.isOpen()) {
            FolderInfo folder = null;
            Cursor cursor = null;
            try {
                // uin and folderId are concatenated into the clause; no match, a logged failure,
                // or a closed or null read handle all give null.
                String where = "uin=" + uin + " and folderid=" + folderId;
                SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder("folders").distinct().selection(where, null).create();
                cursor = this.dbRead.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    folder = new FolderInfo();
                    UserFolderTable.transFolder(folder, cursor);
                }
            } catch (Exception e) {
                MLog.e("UserDBAdapter", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return folder;
        } else {
            return null;
        }
    }

    public Cursor getSongCursor(long uin, long folderId, int folderType, boolean musicOnly, boolean showWX) {
        // The sort argument is always null here, and the caller owns the returned cursor and must
        // close it, as getLocalSongs does.
        return this.querySongs(uin, folderId, folderType, musicOnly, showWX, null);
    }

    public ArrayList<SongInfo> getSongList(long uin, long folderId, int folderType, boolean musicOnly) {
        ArrayList<SongInfo> playlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unlike getSongCursor, showWX is always false here. Rows are converted with
            // SongDBAdapter.transSong, and after a logged failure the songs gathered so far are
            // still returned.
            cursor = this.querySongs(uin, folderId, folderType, musicOnly, false, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    playlist.add(SongDBAdapter.transSong(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playlist;
    }

    public long insertFolderSong(FolderInfo folderInfo, SongInfo songInfo) {
        return UserFolderTable.insert(db, folderInfo, songInfo);
    }

    public int insertOrUpdateFolderSong(FolderInfo folderInfo, SongInfo songInfo) {
        return UserFolderTable.insertOrUpdataFolderSong(db, folderInfo, songInfo);
    }

    public boolean saveFolder(FolderInfo folderInfo) {
        if (!enabled) {
            return false;
        }
        long retId = 0;
        Cursor cursor = null;
        try {
            // The existence check runs on the write handle and matches uin and folderid. When a
            // row exists the folder is rewritten through updateFolder and counted as saved
            // whatever updateFolder returns; otherwise it is inserted with conflict code 5.
            String query = SongDBAdapter.kv("uin", folderInfo.getUin()) + " and " + SongDBAdapter.kv("folderid", folderInfo.getId());
            SupportSQLiteQuery sql = SupportSQLiteQueryBuilder.builder("folders")
                    .distinct()
                    .columns(new String[]{"folderid"})
                    .selection(query, null)
                    .orderBy("position")
                    .create();
            cursor = this.db.query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                this.updateFolder(folderInfo, null);
                retId = 1;
            } else {
                retId = this.db.insert("folders", 5, UserFolderTable.transFolder(folderInfo));
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // retId stays 0 after an exception, and insert reports -1 on error, so both give false.
        return retId > 0;
    }

    public int insertFolderSongWithoutTransaction(FolderInfo folderInfo, SongInfo songInfo, int position) {
        return UserFolderTable.insertWithoutTransaction(db, folderInfo, songInfo, position);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void markTransactionSuccessful() {
        // Marks the transaction opened by startTransaction for commit; the changes are only
        // committed once endTransaction is called.
        db.setTransactionSuccessful();
    }

    public boolean updateFolderSongState(long uin, long folderId, long songId, int state) {
        return UserFolderTable.updateFolderSong(db, uin, folderId, songId, state);
    }

    public boolean updateFolderSong(FolderInfo folderInfo, SongInfo songInfo, int shortIndex) {
        return UserFolderTable.updateFolderSong(db, folderInfo, songInfo, shortIndex);
    }

    public boolean updateFolder(FolderInfo folderInfo, ContentValues contentValues) {
        // A null folderInfo or a disabled adapter returns false before the database is touched.
        if (folderInfo == null) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        long ret = 0;
        try {
            if (contentValues == null) {
                // With no values supplied, the whole folder is converted by
                // UserFolderTable.transFolder, so every column that conversion produces is
                // rewritten.
                contentValues = UserFolderTable.transFolder(folderInfo);
            }
            String where = "uin=" + folderInfo.getUin() + " and folderid=" + folderInfo.getId();
            ret = db.update("folders", 5, contentValues, where, null);

            // A count other than one is only logged; the result is true for any positive count, so
            // two matching rows still give true.
            if (ret != 1) {
                MLog.i("UserDBAdapter", "update id=" + folderInfo.getUin() + " folderid=" + folderInfo.getId() + " result =" + ret);
            }
        } catch (SQLiteDiskIOException e) {
            MLog.e("UserDBAdapter", e);
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        }
        return ret > 0;
    }

    public Cursor querySongs(long uin, long folderId, int folderType, boolean asc, boolean showWX, String sortby) {
        return null;
    }

}
