/*
 * Stores song and MV download tasks as rows of the "download" table and rebuilds task objects from
 * those rows. Both kinds share one set of generic columns (t_int_*, t_text_*, t_long_*) whose
 * meaning depends on the row's type, so writers and readers must agree on the mapping used in
 * saveOrUpdateDownload, insertSong and getDownloadsByType. saveOrUpdateDownload and trimDownloads
 * compare the table's row count with a caller-supplied index before touching a row, and they find
 * that row through buildWhereClause. insertSong writes a song row directly, and hasSong checks
 * whether a song already has a row. Every database handle comes from getSqliteDB, which is
 * inherited from ATable.
 */
package app.bitrate.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.db.ATable;
import com.tencent.qqmusic.data.db.SongTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.NewUser;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.util.parser.Response2;
import com.tencent.qqmusictv.player.core.MvInfo;

import app.download.DownloadTask;
import app.download.mv.MvDownloadTask;
import app.player.state.StatisticsConfig;
import app.radio.songurl.SongUrlResolver;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import java.util.Calendar;
import java.util.Vector;

public class DownloadTable extends ATable {
    /**
     * Kept so each SongDownloadTask rebuilt in getDownloadsByType can be given this context.
     */
    public Context context = null;

    @Override
    public String getTableName() {
        // The same literal is written out in every query of this class, so renaming the table
        // means changing each of those calls as well.
        return "download";
    }

    public DownloadTable(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The index i is weighed against the table's row count. If count > i, the row matched by
     * buildWhereClause is updated, with an insert as fallback when nothing matched. If count == i,
     * a new row is inserted. If count < i, nothing is written. Example: with 3 rows, i = 2
     * updates, i = 3 inserts and i = 5 writes nothing. A null task or a negative i returns without
     * opening the database.
     */
    public void saveOrUpdateDownload(DownloadTask downloadTask, int i) {
        String logTag;
        if (downloadTask != null && i >= 0) {
            try {
                SupportSQLiteDatabase sqliteDB = getSqliteDB();
                if (sqliteDB != null) {
                    sqliteDB.beginTransaction();
                    try {
                        // The whole table is queried only to count its rows, and the cursor is
                        // closed at once.
                        Cursor cursor = sqliteDB.query(SupportSQLiteQueryBuilder.builder("download").create());
                        if (cursor != null) {
                            int count = cursor.getCount();
                            cursor.close();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("type", Integer.valueOf(downloadTask.taskType));
                            contentValues.put("state", Integer.valueOf(downloadTask.getStatus()));
                            contentValues.put("errorstate", Integer.valueOf(downloadTask.getErrorCode()));
                            contentValues.put("size", Long.valueOf(downloadTask.getTotalSize()));
                            contentValues.put("url", downloadTask.getDownloadUrl());
                            contentValues.put("filedir", downloadTask.saveDir);
                            contentValues.put("filename", downloadTask.getFileName());
                            // Type 0 casts to SongDownloadTask and type 1 to MvDownloadTask, so
                            // taskType must match the subclass. On a mismatch the
                            // ClassCastException is caught below and the transaction rolls back.
                            // Other types store only the common columns.
                            int taskType = downloadTask.taskType;
                            if (taskType != 0) {
                                if (taskType == 1) {
                                    // The MV vid goes into t_int_0, the same column that holds a
                                    // song's numeric id. buildWhereClause tells the two apart by
                                    // quoting the vid and adding type=1.
                                    contentValues.put("t_int_0", ((MvDownloadTask) downloadTask).mvInfo.getVid());
                                    contentValues.put("t_int_1", Integer.valueOf(((MvDownloadTask) downloadTask).mvInfo.getPlayCount()));
                                    contentValues.put("t_text_0", ((MvDownloadTask) downloadTask).mvInfo.getTitle());
                                    contentValues.put("t_text_1", ((MvDownloadTask) downloadTask).mvInfo.getArtistName());
                                    contentValues.put("t_text_7", ((MvDownloadTask) downloadTask).mvInfo.getAlbumName());
                                    contentValues.put("t_text_5", ((MvDownloadTask) downloadTask).mvInfo.getCoverUrl());
                                    contentValues.put("t_long_2", Long.valueOf(((MvDownloadTask) downloadTask).mvInfo.getDuration()));
                                }
                            } else {
                                // getDownloadsByType reads t_text_7 back as a singer id parsed
                                // from text, and reads t_text_4 and t_text_5 as numbers.
                                contentValues.put("t_int_0", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.getId()));
                                contentValues.put("t_int_1", Integer.valueOf(((SongDownloadTask) downloadTask).songInfo.getType()));
                                contentValues.put("t_text_0", ((SongDownloadTask) downloadTask).songInfo.getName());
                                contentValues.put("t_text_1", ((SongDownloadTask) downloadTask).songInfo.getSinger());
                                contentValues.put("t_text_2", ((SongDownloadTask) downloadTask).songInfo.getAlbum());
                                contentValues.put("t_text_7", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.getSingerId()));
                                contentValues.put("t_text_3", ((SongDownloadTask) downloadTask).songInfo.getDir());
                                contentValues.put("t_text_4", Integer.valueOf(((SongDownloadTask) downloadTask).songInfo.getAction()));
                                contentValues.put("t_text_5", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.getAlbumId()));
                                // t_text_6 is set only for isSosoMusic songs. Otherwise the key is
                                // absent, so an update leaves the column's stored value as it was.
                                if (((SongDownloadTask) downloadTask).songInfo.isSosoMusic()) {
                                    contentValues.put("t_text_6", SongUrlResolver.INSTANCE.get128kMp3Url(((SongDownloadTask) downloadTask).songInfo, true));
                                }
                                contentValues.put("t_int_2", Integer.valueOf(((SongDownloadTask) downloadTask).songInfo.getDownloadFileType()));
                                contentValues.put("t_long_2", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.getDuration()));
                                contentValues.put("t_int_3", ((SongDownloadTask) downloadTask).songInfo.getMVId());
                                // On this path t_long_0 and t_long_1 hold the size and duration
                                // hints. insertSong puts different values into the same two
                                // columns.
                                contentValues.put("t_long_0", Long.valueOf(((SongDownloadTask) downloadTask).fileSizeHint));
                                contentValues.put("t_long_1", Long.valueOf(((SongDownloadTask) downloadTask).durationHint));
                                contentValues.put("size320", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.hqSize));
                                contentValues.put("sizeflac", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.flacSize));
                                contentValues.put("sizehires", Long.valueOf(((SongDownloadTask) downloadTask).songInfo.hiResSize));
                                contentValues.put("mid", ((SongDownloadTask) downloadTask).songInfo.getMid());
                                contentValues.put("media_mid", ((SongDownloadTask) downloadTask).songInfo.getMediaMid());
                                SongInfo songInfo = ((SongDownloadTask) downloadTask).songInfo;
                                MLog.i("DownloadTable", "update song -> " + songInfo.getName() + "   switch -> " + songInfo.getSwitch());
                                // The song table is refreshed only when getSwitch() is positive.
                                // It runs inside the same transaction, so it commits or rolls back
                                // together with the download row.
                                if (songInfo.getSwitch() > 0) {
                                    SongTable.updateSong(sqliteDB, songInfo.getId(), songInfo.getType(), SongTable.createUpdateSongControl(songInfo));
                                }
                            }
                            if (count > i) {
                                String whereClause = buildWhereClause(downloadTask);
                                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. A write
                                // that breaks a unique constraint replaces the conflicting row
                                // instead of failing.
                                int updatedRows = sqliteDB.update("download", 5, contentValues, whereClause, null);
                                logTag = "@downloadSQL:";
                                MLog.d(logTag, "update result:" + updatedRows);
                                // If no row matched the key, the task is inserted instead, so an
                                // out-of-date count still ends with the row present.
                                if (updatedRows <= 0) {
                                    MLog.d(logTag, "insert result:" + sqliteDB.insert("download", 5, contentValues));
                                }
                            } else {
                                logTag = "@downloadSQL:";
                                // Only count == i inserts. When count < i, the transaction is
                                // still marked successful but commits nothing.
                                if (count == i) {
                                    MLog.d(logTag, "insert result:" + sqliteDB.insert("download", 5, contentValues));
                                }
                            }
                        }
                        // This is reached even when the count cursor is null. In that case an
                        // empty transaction commits.
                        sqliteDB.setTransactionSuccessful();
                    } catch (Exception e) {
                        MLog.e("download update error", e);
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran. After any
                        // caught exception it rolls back every write made in this call.
                        if (sqliteDB.inTransaction()) {
                            try {
                                sqliteDB.endTransaction();
                            } catch (Exception e) {
                                MLog.e("download update error", e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e("download update error", e);
            }
        }
    }

    /**
     * Deletes the rows matching the task's key, but only when the table holds more than i rows.
     * Example: with 4 rows, i = 3 deletes and i = 4 leaves the table alone. A negative i does
     * nothing. Unlike the save path, no transaction is opened, and a failure is only logged.
     */
    public void trimDownloads(DownloadTask downloadTask, int i) {
        String resultPrefix = "delete result:";
        String logTag = "@downloadSQL:";
        if (i >= 0) {
            SupportSQLiteDatabase sqliteDB = getSqliteDB();
            Cursor cursor = null;
            if (sqliteDB != null) {
                try {
                    // As in saveOrUpdateDownload, this cursor serves only to count rows.
                    cursor = sqliteDB.query(SupportSQLiteQueryBuilder.builder("download").create());
                    if (cursor != null) {
                        int count = cursor.getCount();
                        cursor.close();
                        if (count > i) {
                            String whereClause = buildWhereClause(downloadTask);
                            int deletedRows = sqliteDB.delete("download", whereClause, null);
                            MLog.d(logTag, resultPrefix + deletedRows);
                        }
                    }
                } catch (Exception e) {
                    MLog.e("download remove error", e);
                }
            }
        }
    }

    /**
     * Builds the WHERE text that identifies a task's row. For songs, id and type are inserted
     * unquoted as numbers, for example id 42 and type 3 give "t_int_0=42 AND t_int_1=3". For MVs
     * it is "type=1 AND t_int_0='<vid>'". Any other task is matched by its download URL.
     */
    public final String buildWhereClause(DownloadTask downloadTask) {
        // SongDownloadTask is checked first, so a task that is both kinds is keyed as a song.
        if (downloadTask instanceof SongDownloadTask) {
            SongDownloadTask songDownloadTask = (SongDownloadTask) downloadTask;
            StringBuilder sb = new StringBuilder();
            sb.append("t_int_0=");
            sb.append(songDownloadTask.songInfo.getId());
            sb.append(" AND ");
            sb.append("t_int_1=");
            sb.append(songDownloadTask.songInfo.getType());
            return sb.toString();
        } else if (downloadTask instanceof MvDownloadTask) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("type=1 AND t_int_0=");
            sb2.append("'");
            // Quotes are doubled so the value stays a single SQL literal.
            sb2.append(String.valueOf(((MvDownloadTask) downloadTask).mvInfo.getVid()).replace("'", "''"));
            sb2.append("'");
            return sb2.toString();
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("url=");
            sb3.append("'");
            // String.valueOf turns a null URL into the text null, so such a task matches
            // url='null' rather than failing.
            sb3.append(String.valueOf(downloadTask.getDownloadUrl()).replace("'", "''"));
            sb3.append("'");
            return sb3.toString();
        }
    }

    /**
     * Inserts a song row with fixed type 0, state 40 and error state -3230, using the size,
     * location and URL the caller gives. It does not check the row count and always inserts with
     * conflict algorithm 5, so a row that breaks a unique constraint replaces the old one. The
     * song table is updated in the same transaction.
     */
    public void insertSong(SongInfo songInfo, long size, String fileDir, String fileName, String url) {
        try {
            SupportSQLiteDatabase sqliteDB = getSqliteDB();
            if (sqliteDB != null) {
                sqliteDB.beginTransaction();
                try {
                    // The user is fetched once and used only for the green flag below. The music
                    // uin is read through a separate call.
                    NewUser user = UserManager.Companion.getInstance(Global.getContext()).getUser();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type", Integer.valueOf(0));
                    contentValues.put("state", Integer.valueOf(40));
                    contentValues.put("errorstate", Integer.valueOf(-3230));
                    contentValues.put("size", Long.valueOf(size));
                    contentValues.put("url", url);
                    contentValues.put("filedir", fileDir);
                    contentValues.put("filename", fileName);
                    contentValues.put("t_int_2", Integer.valueOf(songInfo.getDownloadFileType()));
                    contentValues.put("t_int_0", Long.valueOf(songInfo.getId()));
                    contentValues.put("t_int_1", Integer.valueOf(songInfo.getType()));
                    contentValues.put("t_text_0", songInfo.getName());
                    contentValues.put("t_text_1", songInfo.getSinger());
                    contentValues.put("t_text_2", songInfo.getAlbum());
                    contentValues.put("t_text_7", Long.valueOf(songInfo.getSingerId()));
                    contentValues.put("t_text_3", songInfo.getDir());
                    contentValues.put("t_text_4", Integer.valueOf(songInfo.getAction()));
                    contentValues.put("t_text_5", Long.valueOf(songInfo.getAlbumId()));
                    if (songInfo.isSosoMusic()) {
                        contentValues.put("t_text_6", SongUrlResolver.INSTANCE.get128kMp3Url(songInfo, true));
                    }
                    contentValues.put("t_long_2", Long.valueOf(songInfo.getDuration()));
                    contentValues.put("t_int_3", songInfo.getMVId());
                    // Here t_long_0 holds the current user's music uin and t_long_1 a 0/1 green
                    // flag. getDownloadsByType reads these same columns back as fileSizeHint and
                    // durationHint.
                    contentValues.put("t_long_0", UserManager.Companion.getInstance(Global.getContext()).getMusicUin());
                    boolean isGreen = false;
                    if (user != null && user.isGreen()) {
                        isGreen = true;
                    }
                    // A null user, or one where isGreen() is false, stores 0.
                    contentValues.put("t_long_1", Integer.valueOf(isGreen ? 1 : 0));
                    contentValues.put("size320", Long.valueOf(songInfo.getHQSize()));
                    contentValues.put("sizeflac", Long.valueOf(songInfo.getFlacSize()));
                    contentValues.put("sizehires", Long.valueOf(songInfo.getHiResSize()));
                    contentValues.put("mid", songInfo.getMid());
                    contentValues.put("media_mid", songInfo.getMediaMid());
                    MLog.d("@downloadSQL:", "insert result:" + sqliteDB.insert("download", 5, contentValues));
                    // If SongTable.update throws, the insert above is rolled back too, because
                    // setTransactionSuccessful is never reached.
                    SongTable.update(sqliteDB, songInfo);
                    sqliteDB.setTransactionSuccessful();
                } catch (Exception e) {
                    MLog.e("download update error", e);
                } finally {
                    if (sqliteDB.inTransaction()) {
                        try {
                            sqliteDB.endTransaction();
                        } catch (Exception e) {
                            MLog.e("download update error", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("download update error", e);
        }
    }

    /**
     * Loads every row whose type column equals the given type and turns type 0 rows into
     * SongDownloadTask and type 1 rows into MvDownloadTask. Rows of other types are skipped. A
     * null database, a null cursor or a failed query all give an empty vector. The type is put
     * into the selection as an int, so no quoting is needed.
     */
    public Vector<DownloadTask> getDownloadsByType(int type) {
        Vector<DownloadTask> vector = new Vector<>();
        SupportSQLiteDatabase sqliteDB = getSqliteDB();
        if (sqliteDB != null) {
            Cursor cursor;
            try {
                cursor = sqliteDB.query(SupportSQLiteQueryBuilder.builder("download").columns(new String[]{"type", "state", "errorstate", "size", "url", "filedir", "filename", "t_int_0", "t_int_1", "t_text_0", "t_text_1", "t_text_2", "t_text_3", "t_text_4", "t_text_5", "t_text_6", "t_int_2", "t_int_3", "t_long_0", "t_long_1", "t_long_2", "t_text_7", "size320", "sizeflac", "sizehires", "mid", "media_mid"}).selection("type = " + type, null).create());
                if (cursor == null) {
                    return vector;
                }
            } catch (Exception e) {
                MLog.e("downloadTable load error", e);
                return vector;
            }
            try {
                if (cursor.getCount() > 0) {
                    // The cursor is walked from its last row back to its first, so the vector
                    // holds rows in reverse cursor order.
                    boolean hasRow = cursor.moveToLast();
                    while (hasRow) {
                        int rowType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                        String saveDir = cursor.getString(cursor.getColumnIndexOrThrow("filedir"));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                        int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                        int errorState = cursor.getInt(cursor.getColumnIndexOrThrow("errorstate"));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_2"));
                        // The song path comes from FileConfig at load time, while the stored
                        // filedir is passed separately as the save directory.
                        if (rowType == 0) {
                            long songId = cursor.getLong(cursor.getColumnIndexOrThrow("t_int_0"));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("t_text_0"));
                            int songType = cursor.getInt(cursor.getColumnIndexOrThrow("t_int_1"));
                            String singer = cursor.getString(cursor.getColumnIndexOrThrow("t_text_1"));
                            String album = cursor.getString(cursor.getColumnIndexOrThrow("t_text_2"));
                            String songPath = FileConfig.getSongPath();
                            long fileSizeHint = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_0"));
                            long durationHint = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_1"));
                            String url128k = "";
                            // These defaults stand when a column is missing. For example, a row
                            // without t_int_2 loads with download file type 128 and an empty 128k
                            // URL.
                            int downloadFileType = 128;
                            int action = 0;
                            long albumId = 0;
                            long singerId = 0;
                            String mvId = "";
                            // Optional columns; after the first failure the remaining values keep their defaults.
                            try {
                                if (cursor.getColumnIndex("t_text_6") != -1) {
                                    url128k = cursor.getString(cursor.getColumnIndex("t_text_6"));
                                }
                                if (cursor.getColumnIndex("t_int_2") != -1) {
                                    downloadFileType = cursor.getInt(cursor.getColumnIndexOrThrow("t_int_2"));
                                }
                                if (cursor.getColumnIndex("t_text_4") != -1) {
                                    action = cursor.getInt(cursor.getColumnIndex("t_text_4"));
                                }
                                if (cursor.getColumnIndex("t_text_5") != -1) {
                                    albumId = cursor.getLong(cursor.getColumnIndex("t_text_5"));
                                }
                                // The singer id is stored as text. A null or empty value keeps 0,
                                // and otherwise Response2.decodeLong parses it with 0 as its
                                // fallback.
                                if (cursor.getColumnIndex("t_text_7") != -1) {
                                    String singerIdText = cursor.getString(cursor.getColumnIndex("t_text_7"));
                                    if (!TextUtils.isEmpty(singerIdText)) {
                                        singerId = Response2.decodeLong(singerIdText, 0);
                                    }
                                }
                                mvId = cursor.getColumnIndex("t_int_3") != -1
                                        ? cursor.getString(cursor.getColumnIndex("t_int_3"))
                                        : "";
                            } catch (Exception e) {
                                MLog.e("downloadTable add error", e);
                            }
                            // These columns are required through getColumnIndexOrThrow. If one is
                            // missing, the exception leaves the loop, and the handler below
                            // returns the tasks built so far.
                            long hqSize = cursor.getLong(cursor.getColumnIndexOrThrow("size320"));
                            long flacSize = cursor.getLong(cursor.getColumnIndexOrThrow("sizeflac"));
                            long hiResSize = cursor.getLong(cursor.getColumnIndexOrThrow("sizehires"));
                            String mid = cursor.getString(cursor.getColumnIndexOrThrow("mid"));
                            String mediaMid = cursor.getString(cursor.getColumnIndexOrThrow("media_mid"));
                            // A null from getFrom(true) becomes an empty string. If
                            // StatisticsConfig throws, from stays null and the constructor call
                            // still receives an empty string.
                            String from = null;
                            try {
                                if (StatisticsConfig.getInstance().getFrom(true) != null) {
                                    from = StatisticsConfig.getInstance().getFrom(true);
                                } else {
                                    from = "";
                                }
                                MLog.d("DownloadManager_Songs", ">>>>>>>>>>>>>>>>>FROM:" + StatisticsConfig.getInstance().getFrom(true));
                            } catch (Exception e) {
                                MLog.e("DownloadTable", e);
                            }
                            // Each task gets the current time from Calendar.getInstance(), and 0
                            // and false for the two fixed arguments.
                            SongDownloadTask songDownloadTask = new SongDownloadTask(saveDir, fileName, url, state, errorState, size, songId, name, singer, album, songType, songPath, url128k, 0, fileSizeHint, durationHint, duration, hqSize, downloadFileType, from != null ? from : "", Calendar.getInstance(), this.context, action, singerId, albumId, mvId, false, flacSize, hiResSize, mid, mediaMid);
                            vector.add(songDownloadTask);
                        } else if (rowType == 1) {
                            // The vid is read as text from t_int_0, where saveOrUpdateDownload
                            // stored it for MV rows.
                            String vid = cursor.getString(cursor.getColumnIndexOrThrow("t_int_0"));
                            MvInfo mvInfo = new MvInfo(String.valueOf(vid));
                            mvInfo.setUrl(url);
                            mvInfo.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("t_text_7")));
                            mvInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("t_text_0")));
                            // MV rows are rebuilt by mapping stored columns onto MvInfo setters:
                            // size into timestamp, filedir into tag, filename into subtitle text
                            // and t_text_5 into the cover URL.
                            mvInfo.setTimestamp(size);
                            mvInfo.setTag(cursor.getString(cursor.getColumnIndexOrThrow("filedir")));
                            mvInfo.setSubtitleText(cursor.getString(cursor.getColumnIndexOrThrow("filename")));
                            mvInfo.setCoverUrl(cursor.getString(cursor.getColumnIndexOrThrow("t_text_5")));
                            MvDownloadTask mvDownloadTask = new MvDownloadTask(mvInfo, true);
                            mvDownloadTask.setErrorCode(errorState);
                            // A stored state of 10 is loaded as status 30, and every other state
                            // is restored unchanged.
                            if (state == 10) {
                                mvDownloadTask.setStatusCode(30);
                            } else {
                                mvDownloadTask.setStatusCode(state);
                            }
                            mvDownloadTask.setSaveDir(saveDir);
                            vector.add(mvDownloadTask);
                        }
                        // moveToPrevious returns false once the first row has been handled, which
                        // ends the loop.
                        hasRow = cursor.moveToPrevious();
                    }
                }
            } catch (Throwable throwable) {
                // The cursor is closed first; exceptions are logged, errors are passed on.
                try {
                    cursor.close();
                    throw throwable;
                } catch (Exception e) {
                    MLog.e("downloadTable load error", e);
                    // The vector returned here holds only the tasks built before the failing row.
                    return vector;
                }
            }
            try {
                // The normal path closes the cursor here, and a failure while closing is only
                // logged.
                cursor.close();
            } catch (Exception e) {
                MLog.e("downloadTable load error", e);
            }
        }
        return vector;
    }

    /**
     * Returns true when at least one download row has the song's id in t_int_0 and its type in
     * t_int_1. For id 42 and type 3, the selection is "t_int_0=42 and t_int_1=3". The type column
     * is not filtered, and only the presence of a first row is checked, so the fetched columns are
     * never read. A null database, a null songInfo or a failed query all give false.
     */
    public boolean hasSong(SongInfo songInfo) {
        SupportSQLiteDatabase sqliteDB = getSqliteDB();
        boolean found = false;
        if (sqliteDB == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SupportSQLiteQueryBuilder queryBuilder = SupportSQLiteQueryBuilder.builder("download");
            StringBuilder sb = new StringBuilder();
            sb.append("t_int_0=");
            sb.append(songInfo.getId());
            sb.append(" and ");
            sb.append("t_int_1");
            sb.append("=");
            sb.append(songInfo.getType());
            cursor = sqliteDB.query(queryBuilder.columns(new String[]{"type", "state", "errorstate", "size", "url", "filedir", "filename", "t_int_0", "t_int_1", "t_text_0", "t_text_1", "t_text_2", "t_text_3", "t_text_4", "t_text_5", "t_text_6", "t_int_2", "t_int_3", "t_long_0", "t_long_1", "t_long_2", "t_text_7", "size320", "sizeflac", "sizehires", "mid", "media_mid"}).selection(sb.toString(), null).create());
            if (cursor != null && cursor.moveToFirst()) {
                found = true;
            }
        } catch (Exception e) {
            MLog.e("download update error", e);
        } finally {
            // The cursor is closed on every path that opened it, including after a logged
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }
}
