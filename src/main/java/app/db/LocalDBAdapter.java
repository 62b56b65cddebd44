/*
 * Adds local-song operations to the user database adapter: reading local songs into SongInfo
 * lists, linking songs to the local folder, looking up, clearing or updating rows by file path,
 * and batch upserts. Writes use the inherited db handle and path lookups use dbRead. upsertSongs
 * opens and ends one transaction around its writes itself. The other write methods open none, so
 * they join whatever transaction the caller has open.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.data.db.SongDBAdapter;
import com.tencent.qqmusic.data.db.SongTable;
import com.tencent.qqmusic.data.db.UserFolderTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import music.folder.manager.SpecialFolderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalDBAdapter extends UserDBAdapter {
    public int localSongCount = 0;
    public int localFolderCount = 0;
    public HashMap<String, Integer> pathIndex = null;

    public LocalDBAdapter(Context context) {
        super(context);
    }

    public void deleteLocalFolderSong(SongInfo songInfo) {
        // Both statements run on db in this order without a transaction of their own: first the
        // song row, then its song_folders link under folder id 0. If the second throws, the first
        // stays applied unless a caller's transaction rolls it back.
        String deleteSql = "DELETE FROM " + "songs" + " WHERE " + SongDBAdapter.kv("id", songInfo.getId());
        String clearRefer = "DELETE FROM " + "song_folders" + " WHERE " + SongDBAdapter.kv("folderid", 0) + " and " + SongDBAdapter.kv("id", songInfo.getId());
        MLog.d("LocalDBAdapter", "[deleteLocalFolderSong]:" + deleteSql);
        MLog.d("LocalDBAdapter", "[deleteLocalFolderSong]:" + clearRefer);
        db.execSQL(deleteSql);
        db.execSQL(clearRefer);
    }

    public List<SongInfo> getLocalSongs() {
        List<SongInfo> localSongList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The arguments go unchanged through getSongCursor to querySongs, which supplies the
            // cursor.
            cursor = this.getSongCursor(-4L, -4L, 100, true, false);
            // A null or empty cursor keeps the initial empty list, so the result is never null;
            // otherwise the list is presized to the row count.
            if (cursor != null && cursor.getCount() > 0) {
                localSongList = new ArrayList<>(cursor.getCount());
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    localSongList.add(transSong(cursor));
                }
            }
        } catch (Exception e) {
            // A failure mid-read is logged, and the songs converted before it stay in the returned
            // list.
            MLog.e("LocalDBAdapter", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return localSongList;
    }

    public void insertLocalSong(SongInfo songInfo, boolean useTransaction) {
        // With useTransaction true the song row is inserted too; the local-folder link from
        // SpecialFolderManager is inserted either way. Conflict code 5 is CONFLICT_REPLACE, so an
        // existing row with the same key is replaced.
        if (useTransaction) {
            db.insert("songs", 5, transSong(songInfo, false));
        }

        db.insert("song_folders", 5, UserFolderTable.transFolderSong(SpecialFolderManager.getLocalFolder(), songInfo));
    }

    /**
     * Null entries are skipped. If an upsert throws, db.setTransactionSuccessful() is skipped, the exception is not
     * rethrown, and db.endTransaction() still runs.
     */
    public void upsertSongs(List<SongInfo> songs) {
        try {
            // All upserts share this transaction, so they commit together or all roll back; a null
            // list throws in the loop, is caught, and writes nothing.
            db.beginTransaction();
            for (SongInfo song : songs) {
                if (song != null) {
                    upsertSong(song);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public long insertFolderSong2(FolderInfo folderInfo, SongInfo songInfo) {
        return this.insertFolderSong(folderInfo, songInfo);
    }

    public SongInfo getSongByPath(String filePath) {
        // A null, empty or whitespace-only path returns null without querying.
        if (filePath != null && filePath.trim().length() != 0) {
            Cursor cursor = null;
            SongInfo song = null;

            try {
                // The path is bound and compared exactly. When several rows match, the first one
                // ordered by ordername is returned.
                SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder("songs").distinct().columns(SongDBAdapter.getAllKey()).selection("songs.file" + " = ?", new Object[]{filePath})
                        .orderBy("ordername").create();
                cursor = this.dbRead.query(query);

                if (cursor != null && cursor.moveToFirst()) {
                    song = transSong(cursor);
                }
            } catch (Exception e) {
                // A failed query is logged and gives null, the same result as no match.
                MLog.e("LocalDBAdapter", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return song;
        } else {
            return null;
        }
    }

    public void clearSongFilePath(SongInfo songInfo) {
        // The path is read from the song object, then file and parentPath are cleared and interval
        // set to -1 on every row with exactly that path. A null song, or an empty path (skipped by
        // updateSongByPath), changes nothing.
        if (songInfo != null) {
            try {
                MLog.i("LocalDBAdapter", "[resetSongFilePath] song:" + songInfo.getId() + " " + songInfo.getType() + " name:" + songInfo.getName() + " path:" + songInfo.getFilePath());
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("file", "");
                contentvalues.put("parentPath", "");
                contentvalues.put("interval", -1);
                updateSongByPath(songInfo.getFilePath(), contentvalues);
            } catch (Exception e) {
                MLog.e("LocalDBAdapter", e);
            }

        }
    }

    public void updateSongByPath(String filePath, ContentValues contentValues) {
        if (!TextUtils.isEmpty(filePath)) {
            // Every songs row whose file equals the path exactly is updated. The empty check keeps
            // an empty path from matching all rows whose file was already cleared to empty.
            db.update("songs", 5, contentValues, "file = ? ", new String[]{filePath});
        }
    }

    public void refreshLocalSong(SongInfo song) {
        updateLocal(song);
    }

    public void upsertSong(SongInfo song) {
        // Runs on db; upsertSongs calls this once per non-null entry inside its transaction.
        SongTable.insertOrUpdate(db, song);
    }


    public boolean checkFilePath(String filePath, long songId) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            if (filePath.contains("'")) {
                filePath = filePath.replace("'", "''");
            }
            if (filePath.contains("\"")) {
                filePath = filePath.replace("\"", "\"\"");
            }
        } catch (Exception e) {
        }
        return false;
    }

}
