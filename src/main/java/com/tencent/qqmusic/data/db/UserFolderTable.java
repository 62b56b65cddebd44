/*
 * Keeps a signed-in account's playlist folders and their links in SQLite: song links in the
 * song_folders table, subfolder links in folder_folders, and reads of folder rows from the folders
 * table. The link methods are static and receive the database handle, so callers decide which
 * connection and transaction they run in. The insertWithoutTransaction helpers store the song or
 * folder row through SongTable or FolderTable, then try an insert of the link and fall back to an
 * update. The insert, insertSongs and insertLastPlayList wrappers put those steps inside one
 * transaction. Each write method logs an exception and reports it as false or -1 rather than
 * throwing.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.entity.CacheFolderSongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the constructor, getTableName and getUserFolder, every member is static and keeps no
 * state between calls, so each call depends only on its arguments and the rows already stored.
 */
public class UserFolderTable extends ATable implements DBStaticDef {
    public static final String TABLE_NAME = "song_folders";
    public static final String TAG = "UserFolderTable";
    /**
     * Add and rename codes share values with the folder-song insert and update codes (1 and 2), so
     * a stored state number alone does not tell which group it came from.
     */
    public static final int STATE_OPER_ADD = 1;
    public static final int STATE_OPER_DEL = -2;
    public static final int STATE_OPER_FOLDERSONG_INSERT = 1;
    public static final int STATE_OPER_FOLDERSONG_UPDATE = 2;
    public static final int STATE_OPER_NULL = 0;
    public static final int STATE_OPER_RENAME = 2;

    /**
     * The context goes only to the ATable constructor; no method shown here reads it.
     */
    public UserFolderTable(Context sContext) {
        super(sContext);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Looks in the folders table, not song_folders, and returns true when at least one row matches
     * both uin and folderid; a query error is logged and reported as false, not as a missing row.
     */
    public static boolean checkFolderTableExist(SupportSQLiteDatabase database, long uin, long id) {
        boolean bFlag = false;
        Cursor c = null;
        try {
            // The numbers are joined straight into the selection text, so no selection arguments
            // are needed; the projection is the same column set that getUserFolder reads.
            c = database.query(SupportSQLiteQueryBuilder.builder("folders").distinct().columns(getAllFolderKey()).selection("uin=" + uin + " and folderid=" + id, null).create());
            if (c != null && c.moveToFirst()) {
                bFlag = true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bFlag;
    }

    /**
     * Removes one link per listed song id inside a single transaction, so either every delete in
     * the batch is kept or, after an exception, none is.
     */
    public static boolean deleteFolderSong(SupportSQLiteDatabase db, long uin, long id, List<Long> list) {
        try {
            db.beginTransaction();
            for (Long add : list) {
                // The per-row delete count is ignored, so an id with no matching link still counts
                // as success; an empty list commits an empty transaction and returns true.
                db.delete(TABLE_NAME, kv("uin", uin) + " and " + kv("folderid", id) + " and " + kv("id", add.longValue()), null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns true only when at least one link was removed, so clearing a folder that has no songs
     * gives false just as a failed delete does.
     */
    public static boolean deleteAllFolderSong(SupportSQLiteDatabase db, long uin, long id) {
        try {
            return db.delete(TABLE_NAME, kv("uin", uin) + " and " + kv("folderid", id), null) > 0;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * The match is on uin, folder id and song id only; song type is not part of the check, while
     * the FolderInfo/SongInfo updates below also filter on type.
     */
    public static boolean checkFolderSongTableExist(SupportSQLiteDatabase database, FolderInfo folder, SongInfo song) {
        boolean bFlag = false;
        Cursor c = null;
        try {
            c = database.query(SupportSQLiteQueryBuilder.builder(TABLE_NAME).distinct().columns(getAllFolderSongKey()).selection("uin=" + folder.getUin() + " and folderid=" + folder.getId() + " and id=" + song.getId(), null).create());
            if (c != null && c.moveToFirst()) {
                bFlag = true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bFlag;
    }

    /**
     * Moves a song link within one folder from songid to songid_dst and sets its state in the same
     * write.
     */
    public static boolean updateFolderSongId(SupportSQLiteDatabase db, long uin, long id, long songid, long songid_dst, int folderstate) {
        // An account number of zero or below writes nothing and still reports success, so callers
        // cannot tell a skipped write from a done one.
        if (uin <= 0) {
            return true;
        }
        boolean updated = false;
        try {
            ContentValues values = new ContentValues();
            values.put("uin", Long.valueOf(uin));
            values.put("id", Long.valueOf(songid_dst));
            values.put("folderstate", Integer.valueOf(folderstate));
            // Only uin, id and folderstate are written, so the folder id, type and position of the
            // moved row stay as they were.
            if (db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values, kv("uin", uin) + " and " + kv("folderid", id) + " and " + kv("id", songid), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Builds FolderInfo objects for every folder of one account, ordered by the position column.
     */
    public List<FolderInfo> getUserFolder(SQLiteDatabase db, long uin) {
        List<FolderInfo> list = new ArrayList<>();
        Cursor c = null;
        try {
            // The distinct flag collapses rows whose projected columns are all equal, so two
            // identical folder rows come back as one FolderInfo.
            c = db.query(true, "folders", getAllFolderKey(), "uin=" + uin, null, null, null, "position", null);
            // No rows gives null, not an empty list, and a query error also gives null, so callers
            // must check for null before iterating.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // After moveToFirst has succeeded the count is at least one, so this check always
            // passes and the do-while reads the first row before advancing.
            if (c.getCount() > 0) {
                do {
                    FolderInfo folder = new FolderInfo();
                    transFolder(folder, c);
                    list.add(folder);
                } while (c.moveToNext());
            }
            return list;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Sets one folderstate on every link of this song across all the account's folders, using the
     * same zero-or-below uin early return as updateFolderSongId.
     */
    public static boolean updateAllFolderSong(SupportSQLiteDatabase db, long uin, long songid, int folderstate) {
        if (uin <= 0) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("uin", Long.valueOf(uin));
        values.put("folderstate", Integer.valueOf(folderstate));
        try {
            // True when at least one link was changed; a song that is in no folder gives false.
            return db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values, kv("uin", uin) + " and " + kv("id", songid), null) > 0;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Removes each listed subfolder link from the parent folder; an empty list still returns true.
     * db.endTransaction() runs in finally on both paths.
     */
    public static boolean deleteFolderFolder(SupportSQLiteDatabase db, long uin, long id, List<Long> list) {
        try {
            db.beginTransaction();
            for (Long add : list) {
                MLog.e(TAG, "deleteFolderFolder" + add);
                // The key columns tableuin, tableid and tablefolderid are the same three that
                // transFolderFolder writes, so this removes exactly the links insertFolderFolder
                // creates.
                db.delete("folder_folders", kv("tableuin", uin) + " and " + kv("tableid", id) + " and " + kv("tablefolderid", add.longValue()), null);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, e.toString());
                // a failing endTransaction is reported as success
                return true;
            }
        }
    }

    /**
     * Removes every subfolder link of the parent folder and returns true only if at least one link
     * existed.
     */
    public static boolean deleteAllFolderFolder(SupportSQLiteDatabase db, long uin, long id) {
        try {
            return db.delete("folder_folders", kv("tableuin", uin) + " and " + kv("tableid", id), null) > 0;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Same delete as deleteAllFolderSong, with the account and folder id taken from the
     * FolderInfo.
     */
    public static boolean clearFolderSong(SupportSQLiteDatabase db, FolderInfo folder) {
        try {
            return db.delete(TABLE_NAME, kv("uin", folder.getUin()) + " and " + kv("folderid", folder.getId()), null) > 0;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    public static String[] getAllFolderKey() {
        // folderid is aliased to _id, which Android cursor adapters expect; transFolder looks for
        // _id first for this reason and falls back to folderid for raw table rows.
        return new String[]{"uin", "folderid as _id", "foldername", "foldertimetag", "count", "position", "folderupdate", "foldertype"};
    }

    /**
     * Also aliases folderid as _id, which is the column transCucheFolderSong reads for the folder
     * id.
     */
    public static String[] getAllFolderSongKey() {
        return new String[]{"uin", "folderid as _id", "id"};
    }

    /**
     * The rewrite uses transFolderSong(folder, song), so besides matching the row it resets
     * folderstate to 0 and moves position to the current time.
     */
    public static boolean updateFolderSong(SupportSQLiteDatabase db, FolderInfo folder, SongInfo song) {
        boolean updated = false;
        try {
            if (db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(folder, song), kv("uin", folder.getUin()) + " and " + kv("folderid", folder.getId()) + " and " + kv("id", song.getId()) + " and " + kv("type", song.getType()), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * The where clause selects links under folderId, but the written values carry folder.getId();
     * when the two differ, the matched links move into the FolderInfo's folder.
     */
    public static boolean updateFolderSong(SupportSQLiteDatabase db, FolderInfo folder, SongInfo song, long folderId) {
        boolean updated = false;
        try {
            if (db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(folder, song), kv("uin", folder.getUin()) + " and " + kv("folderid", folderId) + " and " + kv("id", song.getId()) + " and " + kv("type", song.getType()), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Returns true when the insert yields a row id above zero; the insert runs with
     * CONFLICT_REPLACE.
     */
    public static boolean insertFolderSong(SupportSQLiteDatabase db, FolderInfo folder, SongInfo song) {
        boolean inserted = false;
        try {
            if (db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(folder, song)) > 0) {
                inserted = true;
            }
            return inserted;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Like the two-argument update, but folderstate and the sign of position come from the given
     * state (see transFolderSong with folderstate).
     */
    public static boolean updateFolderSong(SupportSQLiteDatabase db, FolderInfo folder, SongInfo song, int folderstate) {
        boolean updated = false;
        try {
            if (db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(folder, song, folderstate), kv("uin", folder.getUin()) + " and " + kv("folderid", folder.getId()) + " and " + kv("id", song.getId()) + " and " + kv("type", song.getType()), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Insert counterpart of the state-taking update; the position sign follows the same rule.
     */
    public static boolean insertFolderSong(SupportSQLiteDatabase db, FolderInfo folder, SongInfo song, int folderstate) {
        boolean inserted = false;
        try {
            if (db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(folder, song, folderstate)) > 0) {
                inserted = true;
            }
            return inserted;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Matches by ids alone, without song type, and writes a negative timestamp position whatever
     * folderstate is passed.
     */
    public static boolean updateFolderSong(SupportSQLiteDatabase db, long uin, long id, long songid, int folderstate) {
        boolean updated = false;
        try {
            if (db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transFolderSong(uin, id, songid, folderstate), kv("uin", uin) + " and " + kv("folderid", id) + " and " + kv("id", songid), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Adds one subfolder link under the parent folder, with tableposition set to the current time.
     */
    public static boolean insertFolderFolder(SupportSQLiteDatabase db, FolderInfo tablefolder, FolderInfo subfolder) {
        boolean inserted = false;
        try {
            if (db.insert("folder_folders", SQLiteDatabase.CONFLICT_REPLACE, transFolderFolder(tablefolder, subfolder)) > 0) {
                inserted = true;
            }
            return inserted;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Rewrites the link row matched by parent account, parent id and subfolder id, which refreshes
     * its tableposition to now.
     */
    public static boolean updateFolderFolder(SupportSQLiteDatabase db, FolderInfo tablefolder, FolderInfo subfolder) {
        boolean updated = false;
        try {
            if (db.update("folder_folders", SQLiteDatabase.CONFLICT_REPLACE, transFolderFolder(tablefolder, subfolder), kv("tableuin", tablefolder.getUin()) + " and " + kv("tableid", tablefolder.getId()) + " and " + kv("tablefolderid", subfolder.getId()), null) > 0) {
                updated = true;
            }
            return updated;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Writes the song row first, then its link in this folder. These helpers only issue their own
     * writes; insert and insertSongs place them between db.beginTransaction() and db.endTransaction().
     */
    public static int insertWithoutTransaction(SupportSQLiteDatabase db, FolderInfo tableFolder, SongInfo song) {
        // A negative result from SongTable means the song row was not stored, and the link is not
        // attempted, so no link is left pointing at a song that was not saved.
        long result = SongTable.insertOrUpdate(db, song);
        if (result < 0) {
            return -1;
        }
        // The update runs only when the insert fails; code 1 covers both a successful insert and a
        // failed fallback update.
        if (insertFolderSong(db, tableFolder, song) || !updateFolderSong(db, tableFolder, song)) {
            return 1;
        }
        // Code 2 means the insert failed but the update found and rewrote an existing link.
        return 2;
    }

    /**
     * Folder counterpart with the same -1/1/2 codes: the subfolder row is stored through
     * FolderTable before its link under the parent.
     */
    public static int insertWithoutTransaction(SupportSQLiteDatabase db, FolderInfo tableFolder, FolderInfo folder) {
        long result = FolderTable.insertOrUpdate(db, folder);
        if (result < 0) {
            return -1;
        }
        if (insertFolderFolder(db, tableFolder, folder) || !updateFolderFolder(db, tableFolder, folder)) {
            return 1;
        }
        return 2;
    }

    /**
     * Unlike the two overloads above, the link outcome does not change the result.
     */
    public static int insertWithoutTransaction(SupportSQLiteDatabase db, FolderInfo tableFolder, SongInfo song, int folderstate) {
        long result = SongTable.insertOrUpdate(db, song);
        if (result < 0) {
            return -1;
        }
        // falls back to an update when the insert fails; the outcome is not reported
        if (insertFolderSong(db, tableFolder, song, folderstate) || !updateFolderSong(db, tableFolder, song, folderstate)) {
        }
        // Any code from this overload other than -1 is 1, even when both link writes failed.
        return 1;
    }

    /**
     * Returns the code of the last song only, so earlier -1 results are hidden. An empty list
     * returns -1 with nothing written. An exception in the loop skips db.setTransactionSuccessful(), and db.endTransaction() still
     * runs in finally.
     */
    public static long insertSongs(SupportSQLiteDatabase db, FolderInfo folder, List<SongInfo> songList) {
        try {
            // beginTransaction sits inside the outer try, so a failure to open the transaction is
            // logged and gives -1 without touching the inner finally.
            db.beginTransaction();
            int result = -1;
            try {
                for (SongInfo song : songList) {
                    result = insertWithoutTransaction(db, folder, song);
                }
                // Reached even when some songs returned -1, so links for the other songs in the
                // batch are still committed.
                db.setTransactionSuccessful();
                return result;
            } catch (Exception e) {
                // After this catch the transaction ends without being marked successful, so every
                // write in the batch is rolled back and -1 is returned.
                MLog.e(TAG, e.toString());
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Single-song wrapper: returns the insertWithoutTransaction code (-1, 1 or 2), or -1 if an
     * exception aborted and rolled back the transaction.
     */
    public static long insert(SupportSQLiteDatabase sqLiteDatabase, FolderInfo tableFolder, SongInfo song) {
        try {
            sqLiteDatabase.beginTransaction();
            try {
                int i = insertWithoutTransaction(sqLiteDatabase, tableFolder, song);
                // A -1 code still marks the transaction successful; only an exception leads to a
                // rollback here.
                sqLiteDatabase.setTransactionSuccessful();
                long j = (long) i;
                return j;
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Same wrapper for one subfolder link, with the same return codes.
     */
    public static long insert(SupportSQLiteDatabase sqLiteDatabase, FolderInfo tableFolder, FolderInfo folder) {
        try {
            sqLiteDatabase.beginTransaction();
            try {
                int i = insertWithoutTransaction(sqLiteDatabase, tableFolder, folder);
                sqLiteDatabase.setTransactionSuccessful();
                long j = (long) i;
                return j;
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Batch form for subfolders: an empty list commits nothing and returns -1, and with several
     * folders only the last code is returned.
     */
    public static long insert(SupportSQLiteDatabase sqLiteDatabase, FolderInfo tableFolder, List<FolderInfo> folderlist) {
        try {
            sqLiteDatabase.beginTransaction();
            int result = -1;
            try {
                for (FolderInfo folder : folderlist) {
                    result = insertWithoutTransaction(sqLiteDatabase, tableFolder, folder);
                }
                sqLiteDatabase.setTransactionSuccessful();
                return result;
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Chooses update or insert by a prior existence check instead of trying the insert first, and
     * opens no transaction of its own.
     */
    public static int insertOrUpdataFolderSong(SupportSQLiteDatabase sqLiteDatabase, FolderInfo tableFolder, SongInfo songinfo) {
        // The returned 2 or 1 reflects the branch taken, not whether the write that followed
        // succeeded.
        if (checkFolderSongTableExist(sqLiteDatabase, tableFolder, songinfo)) {
            updateFolderSong(sqLiteDatabase, tableFolder, songinfo);
            return 2;
        }
        insertFolderSong(sqLiteDatabase, tableFolder, songinfo);
        return 1;
    }

    public static void insertLastPlayList(SupportSQLiteDatabase sqLiteDatabase, FolderInfo tableFolder, List<SongInfo> songList) {
        // A null or empty list returns at once without opening a transaction; null entries inside
        // the list are skipped.
        if (songList != null && !songList.isEmpty()) {
            try {
                sqLiteDatabase.beginTransaction();
                for (SongInfo song : songList) {
                    if (song != null) {
                        // a local song already present in the song table counts as stored
                        boolean result = true;
                        // A local song is inserted only when no row with its id and type exists,
                        // so stored local rows are never overwritten; other songs always go
                        // through insertOrUpdate.
                        if (song.isLocalMusic()) {
                            if (!SongTable.checkSongTableExist(sqLiteDatabase, song.getId(), song.getType())) {
                                if (SongTable.insert(sqLiteDatabase, song) >= 0) {
                                    result = true;
                                } else {
                                    result = false;
                                }
                            }
                        } else if (SongTable.insertOrUpdate(sqLiteDatabase, song) >= 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        // The link is written only when the song row is known to exist; a failed
                        // insert falls back to updating the existing link, which resets its state
                        // and position.
                        if (result && !insertFolderSong(sqLiteDatabase, tableFolder, song)) {
                            updateFolderSong(sqLiteDatabase, tableFolder, song);
                        }
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Fills a FolderInfo from the current cursor row; uin, foldername, foldertimetag and count are
     * read without a presence check, so the projection must include them.
     */
    public static void transFolder(FolderInfo folder, Cursor cursor) {
        folder.setUin(cursor.getLong(cursor.getColumnIndex("uin")));
        // _id is checked first because getAllFolderKey renames folderid; a cursor with neither
        // column leaves the id unchanged.
        if (cursor.getColumnIndex("_id") != -1) {
            folder.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        } else if (cursor.getColumnIndex("folderid") != -1) {
            folder.setId(cursor.getLong(cursor.getColumnIndex("folderid")));
        }
        folder.setName(cursor.getString(cursor.getColumnIndex("foldername")));
        folder.setTimeTag(cursor.getLong(cursor.getColumnIndex("foldertimetag")));
        folder.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        // Each optional column is read only when the cursor has it, so the narrow getAllFolderKey
        // projection leaves crtv, isshow and the exten fields at their FolderInfo values.
        if (cursor.getColumnIndex("folderupdate") != -1) {
            folder.setOfflineState(cursor.getInt(cursor.getColumnIndex("folderupdate")));
        }
        if (cursor.getColumnIndex("foldertype") != -1) {
            folder.setType(cursor.getInt(cursor.getColumnIndex("foldertype")));
        }
        if (cursor.getColumnIndex("crtv") != -1) {
            folder.setCrtv(cursor.getLong(cursor.getColumnIndex("crtv")));
        }
        if (cursor.getColumnIndex("position") != -1) {
            folder.setPostion(cursor.getLong(cursor.getColumnIndex("position")));
        }
        if (cursor.getColumnIndex("userint1") != -1) {
            folder.setOffLineFileCount(cursor.getInt(cursor.getColumnIndex("userint1")));
        }
        if (cursor.getColumnIndex("addsongflag") != -1) {
            folder.setTips(cursor.getInt(cursor.getColumnIndex("addsongflag")));
        }
        if (cursor.getColumnIndex("exten0") != -1) {
            folder.setDirType(cursor.getInt(cursor.getColumnIndex("exten0")));
        }
        if (cursor.getColumnIndex("exten1") != -1) {
            folder.setDisstId(cursor.getLong(cursor.getColumnIndex("exten1")));
        }
        if (cursor.getColumnIndex("exten2") != -1) {
            folder.setUserQq(cursor.getLong(cursor.getColumnIndex("exten2")));
        }
        if (cursor.getColumnIndex("exten3") != -1) {
            folder.setNickName(cursor.getString(cursor.getColumnIndex("exten3")));
        }
        if (cursor.getColumnIndex("exten4") != -1) {
            folder.setPicUrl(cursor.getString(cursor.getColumnIndex("exten4")));
        }
        if (cursor.getColumnIndex("isshow") != -1) {
            folder.setShowFlag(cursor.getInt(cursor.getColumnIndex("isshow")) == 1);
        }
        if (cursor.getColumnIndex("folderint1") != -1) {
            folder.setAutoDownNewSongState(cursor.getInt(cursor.getColumnIndex("folderint1")));
        }
    }

    /**
     * Inverse of the cursor mapping: it produces a full folders row, including the columns the
     * reader treats as optional.
     */
    public static ContentValues transFolder(FolderInfo folder) {
        ContentValues values = new ContentValues();
        values.put("uin", Long.valueOf(folder.getUin()));
        values.put("folderid", Long.valueOf(folder.getId()));
        values.put("foldername", folder.getName());
        values.put("foldertimetag", Long.valueOf(folder.getTimeTag()));
        values.put("count", Integer.valueOf(folder.getCount()));
        values.put("position", Long.valueOf(folder.getPostion()));
        // Both branches store the same number: a count of 0 writes 0 and any other count writes
        // itself.
        if (folder.getOffLineFileCount() != 0) {
            values.put("userint1", Integer.valueOf(folder.getOffLineFileCount()));
        } else {
            values.put("userint1", Integer.valueOf(0));
        }
        values.put("folderupdate", Integer.valueOf(folder.getOfflineState()));
        values.put("foldertype", Integer.valueOf(folder.getType()));
        values.put("crtv", Long.valueOf(folder.getCrtv()));
        values.put("addsongflag", Integer.valueOf(folder.getTips()));
        values.put("exten0", Integer.valueOf(folder.getDirType()));
        values.put("exten1", Long.valueOf(folder.getDisstId()));
        values.put("exten2", Long.valueOf(folder.getUserQq()));
        values.put("exten3", folder.getNickName());
        values.put("exten4", folder.getPicUrl());
        // Booleans are stored as 1 or 0, matching the reader, which treats only 1 as shown.
        int i = 0;
        if (folder.isShow()) {
            i = 1;
        }
        values.put("isshow", Integer.valueOf(i));
        values.put("folderint1", Integer.valueOf(folder.isAutoDownNewSong() ? 1 : 0));
        // The spare columns are always written with fixed values, so saving a folder through this
        // mapping overwrites whatever they held.
        values.put("folderint2", Integer.valueOf(0));
        values.put("folderlong1", Integer.valueOf(0));
        values.put("folderlong2", Integer.valueOf(0));
        values.put("foldertext1", "");
        values.put("foldertext2", "");
        return values;
    }

    /**
     * Id-only form used by the four-number updateFolderSong; it writes no type column.
     */
    public static ContentValues transFolderSong(long uin, long folderId, long songId, int folderstate) {
        ContentValues values = new ContentValues();
        values.put("uin", Long.valueOf(uin));
        values.put("folderid", Long.valueOf(folderId));
        values.put("id", Long.valueOf(songId));
        // Negating the clock makes later writes smaller: written at 1000 ms gives -1000, at 2000
        // ms gives -2000, so an ascending sort would list the newer link first.
        values.put("position", Long.valueOf(-System.currentTimeMillis()));
        values.put("folderstate", Integer.valueOf(folderstate));
        return values;
    }

    /**
     * Full link row whose position sign depends on the state argument.
     */
    public static ContentValues transFolderSong(FolderInfo folder, SongInfo song, int folderstate) {
        ContentValues values = new ContentValues();
        values.put("uin", Long.valueOf(folder.getUin()));
        values.put("folderid", Long.valueOf(folder.getId()));
        values.put("id", Long.valueOf(song.getId()));
        values.put("type", Integer.valueOf(song.getType()));
        // Only state 1, the value of STATE_OPER_FOLDERSONG_INSERT, gets the negated time; any
        // other state, such as 2, gets the positive time and sorts on the other side of zero.
        if (folderstate == 1) {
            values.put("position", Long.valueOf(-System.currentTimeMillis()));
        } else {
            values.put("position", Long.valueOf(System.currentTimeMillis()));
        }
        values.put("folderstate", Integer.valueOf(folderstate));
        return values;
    }

    /**
     * Builds the folder_folders row keyed by parent account, parent id and subfolder id.
     */
    public static ContentValues transFolderFolder(FolderInfo tableFolder, FolderInfo Folder) {
        ContentValues values = new ContentValues();
        values.put("tableuin", Long.valueOf(tableFolder.getUin()));
        values.put("tableid", Long.valueOf(tableFolder.getId()));
        values.put("tablefolderid", Long.valueOf(Folder.getId()));
        // The subfolder's own uin is not stored; the link is owned by the parent's account.
        values.put("tableposition", Long.valueOf(System.currentTimeMillis()));
        return values;
    }

    /**
     * Default link row used by the plain insert and update: state 0 and a positive timestamp
     * position.
     */
    public static ContentValues transFolderSong(FolderInfo folder, SongInfo song) {
        ContentValues values = new ContentValues();
        values.put("uin", Long.valueOf(folder.getUin()));
        values.put("folderid", Long.valueOf(folder.getId()));
        values.put("id", Long.valueOf(song.getId()));
        values.put("type", Integer.valueOf(song.getType()));
        values.put("position", Long.valueOf(System.currentTimeMillis()));
        values.put("folderstate", Integer.valueOf(0));
        return values;
    }

    /**
     * Reads a cached link from a cursor built with getAllFolderSongKey plus folderstate and type;
     * all five columns are read without a presence check.
     */
    public static CacheFolderSongInfo transCucheFolderSong(Cursor cursor, long uin) {
        CacheFolderSongInfo info = new CacheFolderSongInfo(uin);
        info.setFolderId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setSongId(cursor.getLong(cursor.getColumnIndex("id")));
        info.setState(cursor.getInt(cursor.getColumnIndex("folderstate")));
        info.setSongType(cursor.getInt(cursor.getColumnIndex("type")));
        // The uin column overwrites the value given to the constructor, so the stored row decides
        // the account.
        info.setUin(cursor.getLong(cursor.getColumnIndex("uin")));
        return info;
    }
}
