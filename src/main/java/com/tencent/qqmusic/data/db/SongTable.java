/*
 * Maps SongInfo objects to and from rows of the songs table and wraps the SQLite calls that read,
 * write and prune that table. Rows are addressed by the pair of id and type: writes build
 * ContentValues with transSong(SongInfo, boolean) or one of the narrow createUpdate builders, and
 * reads query with the getAllKey projection and rebuild a SongInfo with transSong(Cursor).
 * insertOrUpdate probes with checkSongTableExist and then picks update or insert. clearData scans
 * every row inside one transaction and deletes songs that have no matching id and type in
 * song_folders. Most methods log failures through MLog and return -1, false or null instead of
 * throwing.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.Arrays;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.core.song.SongInfoExtendKt;
import com.tencent.qqmusic.data.entity.DataUtils;
import com.tencent.qqmusic.data.entity.MediaInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.List;

/**
 * Besides naming the table for ATable, the class is a set of static helpers that take the database
 * handle as a parameter and keep no state of their own.
 */
public class SongTable extends ATable implements DBStaticDef {
    /**
     * Every query, delete, insert and update here targets this table, and getTableName returns it;
     * song_folders is only read, by clearData.
     */
    public static final String TABLE_NAME = "songs";
    private static final String TAG = "SongDBAdapter";

    public SongTable(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The argument is ignored and an empty string is returned, so the ordername, stringadd1 and
     * stringadd2 columns written by transSong and createUpdateId3 are always empty.
     */
    public static String getOrderName(String orderName) {
        return "";
    }

    /**
     * Both row readers, transSong(Cursor) and transLocalSong, create their SongInfo through this,
     * passing the id and type columns.
     */
    public static SongInfo makeSongInfo(long id, int downloadType) {
        return new SongInfo(id, downloadType);
    }

    /**
     * Removes every row whose type is 0, the same type value the local-file updates below match
     * on. Deleting zero rows still returns true; only a negative count or an exception gives
     * false.
     */
    public static boolean deleteLocalSongs(SupportSQLiteDatabase db) {
        try {
            if (db.delete(TABLE_NAME, kv("type", 0), null) < 0) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return false;
        }
    }

    /**
     * Deletes every song that is no longer referenced by any folder.
     */
    public static void clearData(SupportSQLiteDatabase db) {
        // A null database is a silent no-op: nothing is queried, logged or opened.
        if (db == null) {
            return;
        }
        // setTransactionSuccessful is reached only when the first row exists and the loop finishes
        // without an exception, so any thrown error rolls back every delete made so far when
        // endTransaction runs.
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // The projection aliases fid as _id, but the loop reads only the id and type columns.
            cursor = db.query(SupportSQLiteQueryBuilder.builder(TABLE_NAME).distinct().columns(getAllKey()).create());
            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    // Rows are skipped unless the cursor exposes an id column.
                    if (cursor.getColumnIndex("id") != -1) {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        // Only whether any song_folders row matches matters. For example, a song
                        // with id 1001 and type 2 is kept while song_folders holds any row with id
                        // 1001 and type 2, and it is deleted when none does.
                        Cursor c = db.query(SupportSQLiteQueryBuilder.builder("song_folders").columns(new String[]{"id"}).selection(ATable.kv("id", id) + " and " + ATable.kv("type", type), null).create());
                        // A null folder cursor counts the same as no match, so the song is
                        // deleted.
                        if (c == null || c.getCount() == 0) {
                            MLog.i(TAG, "delete song id -> " + id + "  type -> " + type);
                            delete(db, id, type);
                        }
                        // Each folder cursor is closed on its own row's pass, so at most one is
                        // open at a time.
                        if (c != null) {
                            c.close();
                        }
                    }
                    // moveToNext returning false after the last row is the only normal exit from
                    // the loop.
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        } finally {
            // endTransaction runs only on an open database, and errors from it are logged rather
            // than thrown, so the outer cursor below is still closed.
            try {
                if (db.isOpen()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when at least one row has id equal to fid and the given type. insertOrUpdate
     * uses this to choose between update and insert. An Exception is logged and gives false. Any
     * other Throwable closes the cursor and is rethrown.
     */
    public static boolean checkSongTableExist(SupportSQLiteDatabase db, long fid, int type) {
        boolean ret = false;
        Cursor cur = null;
        try {
            cur = db.query(SupportSQLiteQueryBuilder.builder(TABLE_NAME).distinct().columns(getAllKey()).selection("id=" + fid + " and type=" + type, null).create());
            if (cur != null && cur.moveToFirst()) {
                ret = true;
            }
            if (cur != null) {
                cur.close();
            }
            return ret;
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
            if (cur != null) {
                cur.close();
            }
            return false;
        } catch (Throwable t) {
            if (cur != null) {
                cur.close();
            }
            throw t;
        }
    }

    /**
     * Removes the rows that match both id and type, logging every call. Deleting zero rows still
     * returns true, and an exception returns false. clearData calls this once for each song that
     * no folder references.
     */
    public static boolean delete(SupportSQLiteDatabase db, long id, int type) {
        MLog.i(TAG, "delete song id -> " + id + "  type -> " + type);
        try {
            if (db.delete(TABLE_NAME, kv("id", id) + " and " + kv("type", type), null) < 0) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return false;
        }
    }

    /**
     * Converts the first row that matches id and type with transSong(Cursor) and returns null when
     * no row matches. On an exception it returns whatever songinfo holds at that point, which is
     * null unless the conversion had already finished.
     */
    public static SongInfo getSongInfo(SupportSQLiteDatabase db, long id, int type) {
        SongInfo songinfo = null;
        try {
            Cursor c = db.query(SupportSQLiteQueryBuilder.builder(TABLE_NAME).distinct().columns(getAllKey()).selection(kv("id", id) + " and " + kv("type", type), null).create());
            if (c != null) {
                if (c.moveToFirst()) {
                    songinfo = transSong(c);
                }
                c.close();
            }
            if (songinfo != null) {
                return songinfo;
            }
            return null;
        } catch (Exception e) {
            return songinfo;
        }
    }

    /**
     * Writes the insert form of transSong, so the file column is always present and is empty when
     * the song has no usable path. A result of 0 or less is logged and still returned as is.
     */
    public static final long insert(SupportSQLiteDatabase db, SongInfo mySong) {
        long lid = -1;
        try {
            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint
            // replaces the old one instead of failing. Returns the new row id, or -1 on failure or
            // exception.
            lid = db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transSong(mySong));
            if (lid <= 0) {
                MLog.i(TAG, "[SongDBAdapter]insert file {" + mySong.toString() + "}fail!");
            }
        } catch (Exception ex) {
            MLog.e(TAG, "[SongDBAdapter]insert " + ex.getMessage());
            return -1;
        }
        return lid;
    }

    /**
     * Writes transSong(song, false). When the song has no usable path, that form leaves file and
     * parentPath out, so the stored path survives the update. Returns the number of changed rows:
     * 0 when no row has this id and type (logged as an error), and -1 on an exception.
     */
    public static long update(SupportSQLiteDatabase db, SongInfo mySong) {
        try {
            MLog.d(TAG, "update song" + mySong.toString());
            long ret = db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, transSong(mySong, false), kv("id", mySong.getId()) + " and " + kv("type", mySong.getType()), null);
            if (ret > 0) {
                return ret;
            }
            MLog.e(TAG, "[SongDBAdapter]update song{" + mySong.getType() + "," + mySong.getId() + "}err.");
            return ret;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return -1;
        }
    }

    /**
     * Writes only the duration column built by createUpdateDuration(SongInfo). It returns the
     * number of changed rows, 0 when no local row has this path, and -1 on an exception.
     */
    public static long updateLocalSong(SupportSQLiteDatabase db, SongInfo mySong) {
        try {
            // The path is passed as a bound argument and compared exactly. Only rows with type 0
            // are matched.
            long ret = db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, createUpdateDuration(mySong), kv("type", 0) + " and songs.file = ?", new Object[]{mySong.getFilePath()});
            if (ret > 0) {
                return ret;
            }
            MLog.e(TAG, "[SongDBAdapter]update song{" + mySong.getFilePath() + "}err.");
            return ret;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return -1;
        }
    }

    /**
     * Same matching and return values as updateLocalSong, but the duration comes from a MediaInfo
     * instead of a SongInfo.
     */
    public static long updateLocalSongDuration(SupportSQLiteDatabase db, MediaInfo mySong) {
        try {
            long ret = db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, createUpdateDuration(mySong), kv("type", 0) + " and songs.file = ?", new Object[]{mySong.getFilePath()});
            if (ret > 0) {
                return ret;
            }
            MLog.e(TAG, "[SongDBAdapter]update song{" + mySong.getFilePath() + "}err.");
            return ret;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return -1;
        }
    }

    /**
     * Writes caller-built values, such as those from createUpdateId3 or createUpdateSongControl,
     * to the row with this id and type. A count of 0 or less is logged and returned unchanged, and
     * an exception gives -1.
     */
    public static long updateSong(SupportSQLiteDatabase db, long songId, int songType, ContentValues values) {
        try {
            long ret = db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values, kv("id", songId) + " and " + kv("type", songType), null);
            if (ret <= 0) {
                MLog.e(TAG, "[SongDBAdapter]update song{" + songType + "," + songId + "}err.");
            }
            return ret;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return -1;
        }
    }

    /**
     * A null song or database gives -1 without touching the table. The return value means
     * different things per branch: update gives a changed-row count, for example 1, while insert
     * gives the new row id. The existence check and the write are separate statements with no
     * transaction here.
     */
    public static long insertOrUpdate(SupportSQLiteDatabase db, SongInfo song) {
        if (song != null && db != null) {
            if (checkSongTableExist(db, song.getId(), song.getType())) {
                return update(db, song);
            }
            return insert(db, song);
        }
        return -1;
    }

    /**
     * Insert form of the conversion, used by insert.
     */
    public static ContentValues transSong(SongInfo song) {
        return transSong(song, true);
    }

    /**
     * Builds the full row for a song. fid holds SongInfo.makeKey of id and type. isInsert decides
     * whether a missing or unusable path resets file and parentPath to empty, as on insert, or
     * leaves them untouched, as on update.
     */
    public static ContentValues transSong(SongInfo song, boolean isInsert) {
        ContentValues ret = new ContentValues();
        ret.put("fid", Long.valueOf(SongInfo.makeKey(song.getId(), song.getType())));
        ret.put("id", Long.valueOf(song.getId()));
        ret.put("type", Integer.valueOf(song.getType()));
        ret.put("name", song.getName());
        String singerName = song.getSinger();
        // A null or blank singer, or unknown or <unknown> in any letter case, is replaced by a
        // fixed placeholder name. For example, "Unknown" is stored as the placeholder. The
        // replaced name also feeds stringadd2.
        if (singerName == null || singerName.trim().length() == 0 || singerName.equalsIgnoreCase("unknown") || singerName.equalsIgnoreCase("<unknown>")) {
            singerName = "未知歌手";
        }
        ret.put("singername", singerName);
        ret.put("albumname", song.getAlbum());
        song.getType();
        // interval holds the download file type, and transSong(Cursor) reads it back through
        // setDownloadFileType.
        ret.put("interval", Integer.valueOf(song.getDownloadFileType()));
        ret.put("err", Integer.valueOf(song.getErr()));
        ret.put("songint2", Long.valueOf(song.getLyricOffset()));
        ret.put("longadd2", Long.valueOf(song.getSize128()));
        ret.put("longadd4", Long.valueOf(song.getHQSize()));
        ret.put("fakesongid", Long.valueOf(song.getFakeSongId()));
        ret.put("faketype", Integer.valueOf(song.getFakeSongType()));
        // Booleans are stored as 1 or 0 here and in stringadd4, and transSong(Cursor) treats only
        // 1 as true.
        ret.put("shoufa", Integer.valueOf(song.isDujia() ? 1 : 0));
        ret.put("songstring8", Long.valueOf(song.getProtectTime()));
        ret.put("songstring9", Integer.valueOf(song.getMsgId()));
        // Several columns hold values unrelated to their names: wapliveurl holds the flac size,
        // liveurl the mid, albumUrl the singer UIN and wapdownloadurl the MV id. transSong(Cursor)
        // reads the same columns back, so both sides must change together.
        ret.put("wapliveurl", Long.valueOf(song.getFlacSize()));
        ret.put("hiressize", Long.valueOf(song.getHiResSize()));
        ret.put("longadd1", Long.valueOf(song.getSingerId()));
        ret.put("longadd5", Long.valueOf(song.getAlbumId()));
        ret.put("stringadd3", song.getDir());
        ret.put("ordername", getOrderName(song.getName()));
        ret.put("stringadd1", getOrderName(song.getAlbum()));
        ret.put("stringadd2", getOrderName(singerName));
        ret.put("stringadd4", Integer.valueOf(song.isExpired ? 1 : 0));
        // Duration is stored as a decimal string. transSong(Cursor) parses it back with
        // Long.parseLong, so anything non-numeric written here would throw on read. An unknown
        // duration (0 or -1) is not written, so a copy of the song read before the duration was
        // parsed (the local match's write-back) keeps the parsed one.
        if (song.getDuration() > 0) {
            ret.put("stringadd5", Long.toString(song.getDuration()));
        }
        ret.put("liveurl", song.getMid());
        ret.put("mediamid", song.getMediaMid());
        ret.put("songint1", Integer.valueOf(song.getAction()));
        ret.put("longadd3", Integer.valueOf(song.getEQ()));
        ret.put("albumUrl", Long.valueOf(song.getSingerUIN()));
        ret.put("wapdownloadurl", song.getMVId());
        ret.put("searchid", song.getSearchId());
        ret.put("ksongmid", song.getKmid());
        ret.put("songstring10", song.getAlbumMid());
        ret.put("songstring11", song.getSingerMid());
        ret.put("switch", Integer.valueOf(song.getSwitch()));
        ret.put("pay_month", Integer.valueOf(song.getPayTrackMonth()));
        ret.put("pay_price", Integer.valueOf(song.getPayTrackPrice()));
        ret.put("pay_album", Integer.valueOf(song.getPayAlbum()));
        ret.put("pay_album_price", Integer.valueOf(song.getPayAlbumPrice()));
        ret.put("try_size", Integer.valueOf(song.getTrySize()));
        ret.put("try_begin", Integer.valueOf(song.getTryBegin()));
        ret.put("try_end", Integer.valueOf(song.getTryEnd()));
        ret.put("alert", Integer.valueOf(song.getAlert()));
        ret.put("pay_play", Integer.valueOf(song.getPayPlay()));
        ret.put("pay_download", Integer.valueOf(song.getPayDownload()));
        ret.put("pay_status", Integer.valueOf(song.hasPaid() ? 1 : 0));
        ret.put("gyl_reason_id", Integer.valueOf(song.getGYLReasonId()));
        ret.put("gyl_reason", song.getGYLReason());
        ret.put("gyl_pingpong", song.getPingpong());
        ret.put("songstring12", song.getAlbumDes());
        ret.put("size48", Long.valueOf(song.getSize48()));
        ret.put("size96", Long.valueOf(song.getSize96()));
        ret.put("rc_reason", song.getRCReason());
        ret.put("song_tran", song.getSongTran());
        ret.put("singer_tran", song.getSingerTran());
        ret.put("album_tran", song.getAlbumTran());
        ret.put("last_match_time", Long.valueOf(song.getLastMatchTime()));
        ret.put("version", Integer.valueOf(song.getVersion()));
        ret.put("play_path", song.getFrom());
        ret.put("b30s", Integer.valueOf(song.getTryPlayStart()));
        ret.put("e30s", Integer.valueOf(song.getTryPlayEnd()));
        ret.put("trace", song.getExtraString());
        // Extra singer columns are written by SongInfoExtendKt and read back by
        // readSingersFromCursor in transSong(Cursor).
        SongInfoExtendKt.writeSingersToValues(song, ret);
        ret.put("file_size", Long.valueOf(song.getFilesize()));
        // Only the first element of vs is stored. For example, a list of two strings is saved as
        // its first string and read back as a one-element list. A null or empty list leaves vs0
        // unset.
        List<String> vsStrings = song.getVs();
        if (vsStrings != null && vsStrings.size() > 0) {
            ret.put("vs0", vsStrings.get(0));
        }
        String filePath = song.getFilePath();
        // Every inserted row gets a file value, even when the branch below has no path to store.
        if (isInsert) {
            ret.put("file", "");
        }
        // An empty path, or one ending in .mqcc, is never stored. Inserts get an empty file and
        // parentPath, and updates leave both untouched. quality is written only when there is a
        // real path.
        if (TextUtils.isEmpty(filePath) || filePath.endsWith(".mqcc")) {
            if (isInsert) {
                ret.put("file", "");
                ret.put("parentPath", "");
            }
        } else {
            ret.put("file", filePath);
            ret.put("quality", Integer.valueOf(song.getQuality()));
            ret.put("interval", Integer.valueOf(song.getDownloadFileType()));
            // parentPath is the path up to and including the last character with code 47. If that
            // character sits at index 12, the first 13 characters are kept. If it is missing or
            // only at index 0, parentPath is empty.
            int index = filePath.lastIndexOf(47);
            if (index > 0) {
                ret.put("parentPath", filePath.substring(0, index + 1));
            } else {
                ret.put("parentPath", "");
            }
        }
        // belongcd and cdindex are written only when positive, so on an update a zero value leaves
        // the stored one in place.
        if (song.getBelongCD() > 0) {
            ret.put("belongcd", Integer.valueOf(song.getBelongCD()));
        }
        try {
            // A value that Integer.valueOf rejects, or one not above 0, leaves cdindex unset. The
            // exception is swallowed so the rest of the row is still returned.
            if (Integer.valueOf(song.getCDIndex()).intValue() > 0) {
                ret.put("cdindex", song.getCDIndex());
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Holds only stringadd5, and only for a nonzero duration, so a duration of 0 yields empty
     * values. Unlike transSong, a negative duration such as -1 is written here as "-1".
     */
    public static ContentValues createUpdateDuration(SongInfo song) {
        ContentValues ret = new ContentValues();
        if (song.getDuration() != 0) {
            ret.put("stringadd5", Long.toString(song.getDuration()));
        }
        return ret;
    }

    /**
     * Same rule as the SongInfo overload, reading the duration from a MediaInfo.
     */
    public static ContentValues createUpdateDuration(MediaInfo song) {
        ContentValues ret = new ContentValues();
        if (song.getDuration() != 0) {
            ret.put("stringadd5", Long.toString(song.getDuration()));
        }
        return ret;
    }

    /**
     * Covers only the title, singer and album text columns and their order columns. It uses the
     * same singer replacement as transSong, so both paths store the same placeholder for a missing
     * singer.
     */
    public static ContentValues createUpdateId3(SongInfo song) {
        ContentValues ret = new ContentValues();
        ret.put("name", song.getName());
        String singerName = song.getSinger();
        if (singerName == null || singerName.trim().length() == 0 || singerName.equalsIgnoreCase("unknown") || singerName.equalsIgnoreCase("<unknown>")) {
            singerName = "未知歌手";
        }
        ret.put("singername", singerName);
        ret.put("albumname", song.getAlbum());
        ret.put("stringadd1", getOrderName(song.getAlbum()));
        ret.put("stringadd2", getOrderName(singerName));
        ret.put("ordername", getOrderName(song.getName()));
        return ret;
    }

    /**
     * A null song yields empty values. pay_status comes from getPayStatus as is, while transSong
     * writes hasPaid as 1 or 0.
     */
    public static ContentValues createUpdateSongControl(SongInfo song) {
        ContentValues ret = new ContentValues();
        if (song == null) {
            return ret;
        }
        ret.put("switch", Integer.valueOf(song.getSwitch()));
        ret.put("pay_status", Integer.valueOf(song.getPayStatus()));
        ret.put("pay_play", Integer.valueOf(song.getPayPlay()));
        ret.put("pay_download", Integer.valueOf(song.getPayDownload()));
        return ret;
    }

    /**
     * Overload for the framework SQLiteDatabase. It uses the plain update call with no conflict
     * algorithm and String arguments, and matches type 0 rows by exact file path like the other
     * local updates.
     */
    public static long updateLocalSongDuration(SQLiteDatabase db, SongInfo mySong) {
        try {
            long ret = db.update(TABLE_NAME, createUpdateDuration(mySong), kv("type", 0) + " and songs.file = ?", new String[]{mySong.getFilePath()});
            if (ret > 0) {
                return ret;
            }
            MLog.e(TAG, "[SongDBAdapter]update song{" + mySong.getFilePath() + "}err.");
            return ret;
        } catch (Exception ex) {
            MLog.e(TAG, ex.toString());
            return -1;
        }
    }

    /**
     * id, type, name, singername, albumname and err are read without checking that the column
     * exists, so the projection must include them. Every other column is read only when present,
     * so narrower projections still work and absent fields keep their SongInfo defaults.
     */
    public static SongInfo transSong(Cursor c) {
        long id = c.getLong(c.getColumnIndex("id"));
        int downloadType = c.getInt(c.getColumnIndex("type"));
        SongInfo songInfo = makeSongInfo(id, downloadType);
        songInfo.setName(c.getString(c.getColumnIndex("name")));
        songInfo.setSinger(c.getString(c.getColumnIndex("singername")));
        songInfo.setAlbum(c.getString(c.getColumnIndex("albumname")));
        // Rows of type 4 also pass downloadurl through DataUtils.getEncrypt into the 128k URL, and
        // that column is read unchecked.
        if (downloadType == 4) {
            songInfo.set128KMP3Url(DataUtils.getEncrypt(c.getString(c.getColumnIndex("downloadurl"))));
        }
        songInfo.setErr(c.getInt(c.getColumnIndex("err")));
        // An empty string is skipped the same way as NULL, leaving the default duration.
        if (c.getColumnIndex("stringadd5") != -1) {
            String time = c.getString(c.getColumnIndex("stringadd5"));
            if (time != null && !time.equalsIgnoreCase("")) {
                songInfo.setDuration(Long.parseLong(time));
            }
        }
        // A projection without file yields an empty path rather than leaving it unset.
        if (c.getColumnIndex("file") != -1) {
            songInfo.setFilePath(c.getString(c.getColumnIndex("file")));
        } else {
            songInfo.setFilePath("");
        }
        if (c.getColumnIndex("longadd2") != -1) {
            songInfo.setSize128(c.getInt(c.getColumnIndex("longadd2")));
        }
        if (c.getColumnIndex("longadd4") != -1) {
            songInfo.setHQSize(c.getInt(c.getColumnIndex("longadd4")));
        }
        if (c.getColumnIndex("wapliveurl") != -1) {
            songInfo.setFlacSize(c.getInt(c.getColumnIndex("wapliveurl")));
        }
        if (c.getColumnIndex("hiressize") != -1) {
            songInfo.setHiResSize(c.getInt(c.getColumnIndex("hiressize")));
        }
        if (c.getColumnIndex("switch") != -1) {
            songInfo.setSwitch(c.getInt(c.getColumnIndex("switch")));
        }
        if (c.getColumnIndex("pay_download") != -1) {
            songInfo.setPayDownload(c.getInt(c.getColumnIndex("pay_download")));
        }
        if (c.getColumnIndex("fakesongid") != -1) {
            songInfo.setFakeSongId(c.getInt(c.getColumnIndex("fakesongid")));
        }
        if (c.getColumnIndex("longadd1") != -1) {
            songInfo.setSingerId(c.getLong(c.getColumnIndex("longadd1")));
        }
        if (c.getColumnIndex("longadd5") != -1) {
            songInfo.setAlbumId(c.getLong(c.getColumnIndex("longadd5")));
        }
        if (c.getColumnIndex("songstring10") != -1) {
            songInfo.setAlbumMid(c.getString(c.getColumnIndex("songstring10")));
        }
        if (c.getColumnIndex("songstring11") != -1) {
            songInfo.setSingerMid(c.getString(c.getColumnIndex("songstring11")));
        }
        if (c.getColumnIndex("stringadd3") != -1) {
            songInfo.setDir(c.getString(c.getColumnIndex("stringadd3")));
        }
        if (c.getColumnIndex("stringadd4") != -1) {
            songInfo.setExpiredFlag(c.getInt(c.getColumnIndex("stringadd4")) == 1);
        }
        // A missing songint2 column resets the lyric offset to 0 explicitly.
        if (c.getColumnIndex("songint2") != -1) {
            songInfo.setLyricOffset(c.getLong(c.getColumnIndex("songint2")));
        } else {
            songInfo.setLyricOffset(0L);
        }
        if (c.getColumnIndex("liveurl") != -1) {
            songInfo.setMid(c.getString(c.getColumnIndex("liveurl")));
        }
        if (c.getColumnIndex("mediamid") != -1) {
            songInfo.setMediaMid(c.getString(c.getColumnIndex("mediamid")));
        }
        if (c.getColumnIndex("songint1") != -1) {
            songInfo.setAction(c.getInt(c.getColumnIndex("songint1")));
        }
        if (c.getColumnIndex("longadd3") != -1) {
            songInfo.setEQ(c.getInt(c.getColumnIndex("longadd3")));
        }
        if (c.getColumnIndex("albumUrl") != -1) {
            songInfo.setSingerUIN(c.getLong(c.getColumnIndex("albumUrl")));
        }
        if (c.getColumnIndex("wapdownloadurl") != -1) {
            songInfo.setMVId(c.getString(c.getColumnIndex("wapdownloadurl")));
        }
        if (c.getColumnIndex("ordername") != -1) {
            // For rows written by this class, ordername is always empty because getOrderName
            // returns an empty string.
            songInfo.setOrderName(c.getString(c.getColumnIndex("ordername")));
        }
        if (c.getColumnIndex("last_match_time") != -1) {
            songInfo.setLastMatchTime(c.getLong(c.getColumnIndex("last_match_time")));
        }
        if (c.getColumnIndex("version") != -1) {
            songInfo.setVersion(c.getInt(c.getColumnIndex("version")));
        }
        // play_path is filled from getFrom when written, but read back here through setPlayPath.
        if (c.getColumnIndex("play_path") != -1) {
            songInfo.setPlayPath(c.getString(c.getColumnIndex("play_path")));
        }
        if (c.getColumnIndex("faketype") != -1) {
            songInfo.setFakeSongType(c.getInt(c.getColumnIndex("faketype")));
        }
        if (c.getColumnIndex("shoufa") != -1) {
            songInfo.setDujia(c.getInt(c.getColumnIndex("shoufa")) == 1);
        }
        if (c.getColumnIndex("songstring8") != -1) {
            songInfo.setProtectTime(c.getLong(c.getColumnIndex("songstring8")));
        }
        if (c.getColumnIndex("songstring9") != -1) {
            songInfo.setMsgId(c.getInt(c.getColumnIndex("songstring9")));
        }
        if (c.getColumnIndex("ksongmid") != -1) {
            songInfo.setKmid(c.getString(c.getColumnIndex("ksongmid")));
        }
        if (c.getColumnIndex("belongcd") != -1) {
            songInfo.setBelongCD(c.getInt(c.getColumnIndex("belongcd")));
        }
        if (c.getColumnIndex("cdindex") != -1) {
            songInfo.setCDIndex(c.getString(c.getColumnIndex("cdindex")));
        }
        if (c.getColumnIndex("pay_month") != -1) {
            songInfo.setPayTrackMonth(c.getInt(c.getColumnIndex("pay_month")));
        }
        if (c.getColumnIndex("pay_price") != -1) {
            songInfo.setPayTrackPrice(c.getInt(c.getColumnIndex("pay_price")));
        }
        if (c.getColumnIndex("pay_album") != -1) {
            songInfo.setPayAlbum(c.getInt(c.getColumnIndex("pay_album")));
        }
        if (c.getColumnIndex("pay_album_price") != -1) {
            songInfo.setPayAlbumPrice(c.getInt(c.getColumnIndex("pay_album_price")));
        }
        if (c.getColumnIndex("try_size") != -1) {
            songInfo.setTrySize(c.getInt(c.getColumnIndex("try_size")));
        }
        if (c.getColumnIndex("try_begin") != -1) {
            songInfo.setTryBegin(c.getInt(c.getColumnIndex("try_begin")));
        }
        if (c.getColumnIndex("try_end") != -1) {
            songInfo.setTryEnd(c.getInt(c.getColumnIndex("try_end")));
        }
        if (c.getColumnIndex("alert") != -1) {
            songInfo.setAlert(c.getInt(c.getColumnIndex("alert")));
        }
        if (c.getColumnIndex("quality") != -1) {
            songInfo.setQuality(c.getInt(c.getColumnIndex("quality")));
        }
        if (c.getColumnIndex("pay_play") != -1) {
            songInfo.setPayPlay(c.getInt(c.getColumnIndex("pay_play")));
        }
        if (c.getColumnIndex("pay_download") != -1) {
            songInfo.setPayDownload(c.getInt(c.getColumnIndex("pay_download")));
        }
        if (c.getColumnIndex("pay_status") != -1) {
            songInfo.setPayStatus(c.getInt(c.getColumnIndex("pay_status")));
        }
        if (c.getColumnIndex("gyl_reason_id") != -1) {
            songInfo.setGYLReasonId(c.getInt(c.getColumnIndex("gyl_reason_id")));
        }
        if (c.getColumnIndex("gyl_reason") != -1) {
            songInfo.setGYLReason(c.getString(c.getColumnIndex("gyl_reason")));
        }
        if (c.getColumnIndex("gyl_pingpong") != -1) {
            songInfo.setPingpong(c.getString(c.getColumnIndex("gyl_pingpong")));
        }
        if (c.getColumnIndex("songstring12") != -1) {
            songInfo.setAlbumDes(c.getString(c.getColumnIndex("songstring12")));
        }
        if (c.getColumnIndex("size48") != -1) {
            songInfo.setSize48(c.getInt(c.getColumnIndex("size48")));
        }
        if (c.getColumnIndex("size96") != -1) {
            songInfo.setSize96(c.getInt(c.getColumnIndex("size96")));
        }
        if (c.getColumnIndex("rc_reason") != -1) {
            songInfo.setRCReason(c.getString(c.getColumnIndex("rc_reason")));
        }
        if (c.getColumnIndex("song_tran") != -1) {
            songInfo.setSongTran(c.getString(c.getColumnIndex("song_tran")));
        }
        if (c.getColumnIndex("singer_tran") != -1) {
            songInfo.setSingerTran(c.getString(c.getColumnIndex("singer_tran")));
        }
        if (c.getColumnIndex("album_tran") != -1) {
            songInfo.setAlbumTran(c.getString(c.getColumnIndex("album_tran")));
        }
        if (c.getColumnIndex("interval") != -1) {
            songInfo.setDownloadFileType(c.getInt(c.getColumnIndex("interval")));
        }
        if (c.getColumnIndex("b30s") != -1) {
            songInfo.setTryPlayStart(c.getInt(c.getColumnIndex("b30s")));
        }
        if (c.getColumnIndex("e30s") != -1) {
            songInfo.setTryPlayEnd(c.getInt(c.getColumnIndex("e30s")));
        }
        // vs0 is wrapped, even when NULL, in a single-element list from Arrays.asList, which
        // cannot grow or shrink.
        if (c.getColumnIndex("vs0") != -1) {
            songInfo.setVs(Arrays.asList(new String[]{c.getString(c.getColumnIndex("vs0"))}));
        }
        if (c.getColumnIndex("trace") != -1) {
            songInfo.setExtra(c.getString(c.getColumnIndex("trace")));
        }
        // Counterpart of writeSingersToValues in transSong(SongInfo, boolean).
        SongInfoExtendKt.readSingersFromCursor(c, songInfo);
        if (c.getColumnIndex("file_size") != -1) {
            songInfo.setFilesize(c.getLong(c.getColumnIndex("file_size")));
        }
        return songInfo;
    }

    /**
     * Reads by position, not by name: columns 0 to 5 must be id, type, name, singer, album and
     * file, in that order. The getAllKey projection does not fit, because it puts _id at index 2.
     */
    public static SongInfo transLocalSong(Cursor c) {
        SongInfo songinfo = makeSongInfo(c.getLong(0), c.getInt(1));
        songinfo.setName(c.getString(2));
        songinfo.setSinger(c.getString(3));
        songinfo.setAlbum(c.getString(4));
        songinfo.setFilePath(c.getString(5));
        return songinfo;
    }

    /**
     * Every column is qualified with songs. so the projection can be used in joins, and fid is
     * exposed as _id. A new array is built on each call, so callers may modify it.
     */
    public static String[] getAllKey() {
        return new String[]{"songs.id", "songs.type", "songs.fid as _id", "songs.name", "songs.singername", "songs.albumname", "songs.wapdownloadurl", "songs.wapliveurl", "songs.downloadurl", "songs.liveurl", "songs.mediamid", "songs.interval", "songs.file", "songs.err", "songs.songint1", "songs.songint2", "songs.longadd1", "songs.longadd2", "songs.longadd3", "songs.longadd4", "songs.longadd5", "songs.stringadd1", "songs.stringadd2", "songs.stringadd3", "songs.stringadd4", "songs.stringadd5", "songs.ordername", "songs.albumUrl", "songs.fakesongid", "songs.searchid", "songs.faketype", "songs.shoufa", "songs.songstring8", "songs.songstring9", "songs.ksongmid", "songs.songstring10", "songs.songstring11", "songs.belongcd", "songs.cdindex", "songs.switch", "songs.pay_month", "songs.pay_price", "songs.pay_album", "songs.pay_album_price", "songs.try_size", "songs.try_begin", "songs.try_end", "songs.alert", "songs.quality", "songs.pay_play", "songs.pay_download", "songs.pay_status", "songs.gyl_reason_id", "songs.gyl_reason", "songs.gyl_pingpong", "songs.songstring12", "songs.size48", "songs.size96", "songs.rc_reason", "songs.song_tran", "songs.singer_tran", "songs.album_tran", "songs.last_match_time", "songs.version", "songs.play_path", "songs.b30s", "songs.e30s", "songs.vs0", "songs.play_path", "songs.hiressize", "songs.trace", "songs.original_singer", "songs.singer_p_mid", "songs.file_size"};
    }
}
