/*
 * Keeps one row per scanned directory in the musicScanRecord table, holding its path, a song count
 * and an integer filter flag, and reads those rows back as a path-keyed map, a list, all paths, or
 * only the paths whose filter matches 1. Writes go through updateFilterDirInfos, which runs one
 * transaction over a batch: for each record it looks the path up with getExistDirInfo, then either
 * updates the changed columns or adds a row with insert. Reads use the read handle from
 * getSqliteReadDB and writes use getSqliteDB. When a handle is null, each method returns an empty
 * result, null or false, and it logs exceptions instead of throwing them.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.data.entity.FilterDirInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import app.media.scan.scanner.SupportedTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanRecordTable extends ATable {
    private static final String KEY_ID = "id";
    private static final String KEY_PATH = "path";

    public static final String KEY_SONG_COUNT = "songcount";
    public static final String KEY_FILTER = "filter";

    private static final String TAG = "ScanRecordTable";
    public static final String TABLE_NAME = "musicScanRecord";
    /**
     * The only constraint is the autoincrement id, and path is not unique, so the table itself
     * does not stop one path from having several rows; callers check by path before inserting.
     */
    public static final String TABLE_CREATE =
            "create table if not exists musicScanRecord (id INTEGER primary key autoincrement, path TEXT, songcount INTEGER, filter INTEGER );";

    public ScanRecordTable(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * CONFLICT_REPLACE can only act on a conflicting id, and no id is supplied, so this always
     * adds a new row; updateFilterDirInfos calls it only after getExistDirInfo found no row for
     * the path.
     */
    private void insert(FilterDirInfo info) {
        SupportSQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(KEY_PATH, info.getPath());
            cv.put(KEY_FILTER, info.getFilter());
            cv.put(KEY_SONG_COUNT, info.getSongCount());
            db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, cv);
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
    }

    /**
     * All deletes share one transaction: if any delete throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back the rows already removed. An empty list commits an empty
     * transaction.
     */
    public void deleteFilterPaths(final List<String> pathList) {
        SupportSQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return;
        }
        try {
            // Each path is matched exactly, so only the row of that path is deleted.
            db.beginTransaction();
            for (String path : pathList) {
                db.delete(TABLE_NAME, KEY_PATH + " = ?", new String[] {path});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        db.endTransaction();
    }

    /**
     * Keyed by path, so if two rows share a path the one the cursor reads later replaces the
     * earlier entry. Rows read before an exception stay in the returned map.
     */
    public HashMap<String, FilterDirInfo> getFilterDirInfoMap() {
        HashMap<String, FilterDirInfo> result = new HashMap<String, FilterDirInfo>();
        SupportSQLiteDatabase readDB = getSqliteReadDB();
        Cursor cursor = null;
        if (readDB != null) {
            try {
                cursor = readDB.query(
                        SupportSQLiteQueryBuilder.builder(TABLE_NAME).columns(new String[] {
                                KEY_PATH, KEY_SONG_COUNT, KEY_FILTER
                        }).create());
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
                        int songCount =
                                cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SONG_COUNT));
                        int filter = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FILTER));
                        result.put(path, new FilterDirInfo(path, filter, songCount));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Same columns as getFilterDirInfoMap but in cursor order, and rows that share a path all
     * appear.
     */
    public List<FilterDirInfo> getFilterDirInfos() {
        List<FilterDirInfo> result = new ArrayList<FilterDirInfo>();
        SupportSQLiteDatabase readDB = getSqliteReadDB();
        Cursor cursor = null;
        if (readDB != null) {
            try {
                cursor = readDB.query(
                        SupportSQLiteQueryBuilder.builder(TABLE_NAME).columns(new String[] {
                                KEY_PATH, KEY_SONG_COUNT, KEY_FILTER
                        }).create());
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
                        int songCount =
                                cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SONG_COUNT));
                        int filter = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FILTER));
                        result.add(new FilterDirInfo(path, filter, songCount));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the path of every row whatever its filter value, unlike getFilteredPaths.
     */
    public List<String> getFilterPaths() {
        List<String> result = new ArrayList<String>();
        SupportSQLiteDatabase readDB = getSqliteReadDB();
        Cursor cursor = null;
        if (readDB != null) {
            try {
                cursor = readDB.query(
                        SupportSQLiteQueryBuilder.builder(TABLE_NAME).columns(new String[] {
                                KEY_ID, KEY_SONG_COUNT, KEY_PATH
                        }).create());
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
                        result.add(path);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 获取需要过滤的目录
     *
     * @return 需要过滤的目录
     */
    public List<String> getFilteredPaths() {
        List<String> result = new ArrayList<String>();
        SupportSQLiteDatabase readDB = getSqliteReadDB();
        Cursor cursor = null;
        if (readDB != null) {
            try {
                // The selection comes from ATable.kv with the filter column and 1, so only rows
                // matching that value are returned, with no bind arguments.
                cursor = readDB.query(
                        SupportSQLiteQueryBuilder.builder(TABLE_NAME)
                                .columns(new String[] {
                                        KEY_ID, KEY_SONG_COUNT, KEY_PATH
                                })
                                .selection(ATable.kv(KEY_FILTER, 1), null).create());
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
                        result.add(path);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first row with exactly this path, or null when none matches or the read fails.
     */
    private FilterDirInfo getExistDirInfo(String path) {
        SupportSQLiteDatabase readDB = getSqliteReadDB();
        Cursor cursor = null;
        FilterDirInfo result = null;
        if (readDB != null) {
            try {
                cursor = readDB
                        .query(SupportSQLiteQueryBuilder.builder(TABLE_NAME).columns(new String[] {
                                KEY_PATH, KEY_SONG_COUNT, KEY_FILTER
                        }).selection(KEY_PATH + " = ?", new String[] {path}).create());
                // Only the first matching row is read; if a path had several rows, the others do
                // not affect the result.
                if (cursor != null && cursor.moveToFirst()) {
                    String existPath =
                            cursor.getString(cursor.getColumnIndexOrThrow(KEY_PATH));
                    int songCount =
                            cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SONG_COUNT));
                    int filter = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FILTER));
                    result = new FilterDirInfo(existPath, filter, songCount);
                }
            } catch (Exception e) {
                MLog.e(TAG, e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 将目录过滤信息写入数据库
     *
     * @param filterInfos 目录过滤信息
     * @return 如果已有目录的过滤状态有变化返回true
     */
    public boolean updateFilterDirInfos(List<FilterDirInfo> filterInfos) {
        SupportSQLiteDatabase db = getSqliteDB();
        if (db == null)
            return false;

        // Set only when an existing row's filter value differs from the incoming one. Newly
        // inserted paths and changes to the song count alone leave it false.
        AtomicBoolean filterSizeUpdate = new AtomicBoolean(false);
        try {
            db.beginTransaction();
            for (FilterDirInfo info : filterInfos) {
                String filterPath = info.getPath();

                // 路径以该后缀结尾时跳过
                if (filterPath.endsWith(SupportedTypes.SUFFIX)) {
                    continue;
                }

                // 判断是否已存在
                FilterDirInfo existDirInfo = getExistDirInfo(filterPath);
                if (existDirInfo != null) { // 如果存在
                    // Rows whose filter and song count both match are left untouched. For example,
                    // with stored (/a, filter 0, count 5), an incoming (/a, 0, 7) rewrites the
                    // count and keeps the result false, while (/a, 1, 5) rewrites the row and
                    // makes the result true.
                    if (existDirInfo.getFilter() != info.getFilter()
                            || existDirInfo.getSongCount() != info.getSongCount()) {
                        if (existDirInfo.getFilter() != info.getFilter()) {
                            filterSizeUpdate.set(true);
                        }
                        ContentValues cv = new ContentValues();
                        cv.put(KEY_FILTER, info.getFilter());
                        cv.put(KEY_SONG_COUNT, info.getSongCount());
                        // The WHERE clause matches by path, so every row with that path receives
                        // the new filter and count.
                        db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, cv,
                                KEY_PATH + " = ?", new String[] {filterPath});
                    }
                } else {
                    insert(info);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, e.toString());
        }
        // If the loop threw, setTransactionSuccessful was never reached and this rolls back every
        // update and insert of the batch.
        db.endTransaction();

        return filterSizeUpdate.get();
    }
}
