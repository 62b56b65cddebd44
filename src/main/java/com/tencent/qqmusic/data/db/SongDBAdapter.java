/*
 * Gives song database access as static SQL fragment builders, column lists and cursor or
 * ContentValues converters, plus instance methods that pass the adapter's database handles to
 * SongTable. open() must run first: it lazily fills db and dbRead from DBManager, and the write
 * methods use db while getSongInfo uses dbRead.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.entity.MediaInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class SongDBAdapter implements DBStaticDef {

    /**
     * The list aliases fid to _id, the column name Android cursor adapters look for, so rows can
     * be keyed by fid.
     */
    public static String[] getAllKey() {
        return new String[] {
                "id", "type", "fid as _id", "name", "singername", "albumname", "wapdownloadurl",
                "wapliveurl", "size96", "hiressize", "downloadurl", "liveurl", "interval", "file",
                "err", "songint1", "longadd1", "longadd2", "longadd3", "longadd4", "longadd5",
                "stringadd1", "stringadd2", "stringadd3", "stringadd4", "stringadd5", "ordername",
                "albumUrl"
        };
    }

    /**
     * nn, nd and isn wrap the given column or expression in SQL text, e.g. nn("file") gives
     * "length(file)>3". nd uses the count aggregate, so it fits a HAVING clause rather than a row
     * filter.
     */
    public static String nn(String s) {
        return "length(" + s + ")>3";
    }

    public static String nd(String s) {
        return "count(" + s + ")<10";
    }

    public static String isn(String s) {
        return "length(" + s + ")<3";
    }

    public static String nv(String key, String value) {
        return key + "!=" + value;
    }

    public static String nv(String key, long value) {
        return key + "!=" + value;
    }

    public static String kv(String key, long value) {
        return key + "=" + value;
    }

    /**
     * Values are concatenated unquoted, e.g. kv("name", "abc") gives "name=abc", so a string value
     * must already carry its own SQL quotes.
     */
    public static String kv(String key, String value) {
        return key + "=" + value;
    }

    public static String kv(String key, int value) {
        return key + "=" + value;
    }

    public static SongInfo transSong(final Cursor cursor) {
        return SongTable.transSong(cursor);
    }

    /**
     * Defaults needId to true.
     */
    public static ContentValues transSong(SongInfo song) {
        return transSong(song, true);
    }

    public static ContentValues transSong(SongInfo song, boolean needId) {
        return SongTable.transSong(song, needId);
    }

    public static ContentValues createUpdateId3(SongInfo song) {
        return SongTable.createUpdateId3(song);
    }

    /**
     * Uses the write handle, so open() must have set db first.
     */
    public final long insert(SongInfo info) {
        return SongTable.insert(db, info);
    }

    public long update(SongInfo song) {
        return SongTable.update(db, song);
    }

    public long updateLocal(SongInfo song) {
        return SongTable.updateLocalSong(db, song);
    }

    public long updateLocalDuration(MediaInfo mi) {
        return SongTable.updateLocalSongDuration(db, mi);
    }

    public long updateSong(long id, int type, ContentValues cv) {
        return SongTable.updateSong(db, id, type, cv);
    }

    public boolean delete(long id, int type) {
        MLog.i("SongDBAdapter", "delete song id -> " + id + "  type -> " + type);
        return SongTable.delete(db, id, type);
    }

    public boolean deleteLocalSongs() {
        return SongTable.deleteLocalSongs(db);
    }

    public SupportSQLiteDatabase db;
    public SupportSQLiteDatabase dbRead;
    public final Context context;

    public static String[] getLocalKey() {
        return new String[] {
                "id", "type", "name", "singername", "albumname", "file", "songint1", "albumUrl",
        };
    }

    public static SongInfo transLocalSong(final Cursor cursor) {
        return SongTable.transLocalSong(cursor);
    }

    public SongDBAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Each handle is fetched only while null, so calling open() again keeps the existing handles.
     * Using the application context keeps DBManager from holding a shorter-lived context. With a
     * null context neither handle is set.
     */
    public void open() throws SQLException {
        if (this.db == null && this.context != null) {
            MLog.i("DBManager", "getWriteDB  from  class -> " + SongDBAdapter.this);
            this.db = DBManager.getWriteDB(this.context.getApplicationContext());
        }
        if (this.dbRead == null && this.context != null) {
            this.dbRead = DBManager.getReadDB(this.context.getApplicationContext());
        }
    }

    /**
     * Reads db directly, so open() has to run before this call.
     */
    public boolean isOpen() {
        return this.db.isOpen();
    }

    /**
     * Reads through dbRead, which open() sets separately from db.
     */
    public SongInfo getSongInfo(long songId, int type) {
        return SongTable.getSongInfo(this.dbRead, songId, type);
    }
}
