/*
 * Reads and changes local-music rows in the songs, song_folders and download tables through
 * DBManager's read and write SupportSQLiteDatabase handles, building SQL text by string
 * concatenation with the kv and nv helpers. Local songs are removed in two stages: deleteLocalSong
 * marks folderid 0 rows with folderstate -2, getLocalCachesFolderSongs and isDeleteInSongList read
 * marked rows back, and eraseLocalSongs deletes folderid 0 rows outright. Apart from
 * eraseLocalSongs, which lets exceptions reach its caller, the database methods catch errors and
 * report them as false, an empty list or nothing at all.
 */
package com.tencent.qqmusic.data.mymusic

import android.database.Cursor

import androidx.annotation.WorkerThread
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.db.SongDBAdapter
import com.tencent.qqmusic.data.db.SongTable
import com.tencent.qqmusic.data.db.UserFolderTable
import com.tencent.qqmusic.data.entity.CacheFolderSongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog

import java.util.ArrayList

class LocalMusicDBOperation {

    val TAG: String = "LocalMusicDBOperation"
    /**
     * Folder id matched by deleteImportFolderSong when it removes rows from song_folders.
     */
    val SIN_QQMUSIC_IMPORT: Int = -4
    /**
     * 删除下载好的歌曲
     *
     * @return 成功与否
     */
    @WorkerThread
    fun deleteDownloadSongs(songList: List<SongInfo>): Boolean {
        // An empty list touches no table and still counts as success.
        if (songList.isEmpty()) {
            return true
        }
        val database: SupportSQLiteDatabase = DBManager.getWriteDB(ContextManager.context)
        try {
            database.beginTransaction()
            for (song in songList) {
                //清除下载表中的记录
                database.delete(
                    "download",
                    "t_int_0 = " + song.id + " AND t_int_1 = " + song.type, null
                )
                //只删除uin为1且folderid为1的歌单内的歌曲
                database.delete(
                    "song_folders",
                    kv("uin", 1) + " and "
                        + kv("folderid", 1) + " and "
                        + "id = " + song.id, null
                )
            }
            // Without this mark, endTransaction in the finally block rolls back every delete in
            // the loop, so a failure on any song undoes the whole batch.
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            database.endTransaction()
        }
        return true
    }

    /**
     * 删除导入的歌单的歌
     *
     * @param song 要删除的歌曲
     */
    @WorkerThread
    fun deleteImportFolderSong(song: SongInfo) {
        try {
            val db: SupportSQLiteDatabase = DBManager.getWriteDB(ContextManager.context)
            // The values are joined into the SQL text without quoting, so the id is used exactly
            // as SongInfo formats it.
            val sqlSong = ("DELETE FROM songs WHERE "
                + kv("type", 2) + " and "
                + "id = " + song.id)
            val sqlFolderSong = ("DELETE FROM song_folders WHERE "
                + kv("type", 2) + " and "
                + kv("folderid", SIN_QQMUSIC_IMPORT) + " and "
                + "id"
                + " = " + song.id)
            // The two statements run outside a transaction, and errors from either are swallowed,
            // so the caller cannot tell what was removed.
            db.execSQL(sqlSong)
            db.execSQL(sqlFolderSong)
        } catch (ignored: Exception) {
        }
    }


    /**
     * 删除本地文件夹的歌曲（将folderstate置为-2）
     *
     * @return 删除是否成功
     */
    @WorkerThread
    fun deleteLocalSong(song: SongInfo): Boolean {
        try {
            val db: SupportSQLiteDatabase = DBManager.getWriteDB(ContextManager.context)
            // Soft delete: the row stays in song_folders with folderstate -2, which is what
            // getLocalCachesFolderSongs and isDeleteInSongList look for.
            val sql = "UPDATE song_folders SET folderstate = -2 WHERE folderid = 0  and  id = " + song.id
            db.execSQL(sql)
        } catch (ignored: Exception) {
            return false
        }
        return true
    }

    /**
     * 批量删除本地文件夹的歌曲
     *
     * @param songList 要删除的歌曲
     * @return 成功与否
     */
    @WorkerThread
    fun deleteLocalSong(songList: List<SongInfo>): Boolean {
        if (songList.isEmpty()) {
            return true
        }
        try {
            val db: SupportSQLiteDatabase = DBManager.getWriteDB(ContextManager.context)
            val builder = StringBuilder()
            for (song in songList) {
                // For ids 5 and 7 this builds "id = 5  or id = 7  or ", with two spaces before
                // each "or".
                builder.append(
                    "id = " + song.id + "  or "
                )
            }
            // removeSuffix strips only " or " and leaves one trailing space, giving "(id = 5  or
            // id = 7 )", which is still valid SQL.
            val sql = "UPDATE song_folders SET folderstate = -2 WHERE folderid = 0  and  (" +
                builder.removeSuffix(" or ") + ")"
            db.execSQL(sql)
        } catch (ignored: Exception) {
            return false
        }
        return true
    }


    /**
     * 从songs表中返回type为0的本地歌曲
     *
     * @return 歌曲列表
     */
    @WorkerThread
    fun getDeletedLocalSongs(): List<SongInfo> {
        // Returns distinct songs rows with type 0, ordered by ordername, with columns taken from
        // SongDBAdapter.getLocalKey.
        val SQL = SupportSQLiteQueryBuilder.builder("songs")
            .distinct()
            .columns(SongDBAdapter.getLocalKey())
            .selection(kv("songs.type", 0), null)
            .orderBy("ordername")
            .create()
        var songs: MutableList<SongInfo> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = DBManager.getReadDB(ContextManager.context).query(SQL)
            if (cursor != null && cursor.count > 0) {
                // Sized from the row count so the list does not grow while rows are added; if the
                // query fails or finds nothing, the empty list from above is returned.
                songs = ArrayList(cursor.count)
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    songs.add(SongTable.transLocalSong(cursor))
                    cursor.moveToNext()
                }
            }
        } catch (ignored: Exception) {
        } finally {
            cursor?.close()
        }
        return songs
    }

    /**
     * 获取音乐文件夹内已删除的歌曲
     *
     * @param userId 用户ID
     * @return 文件夹歌曲列表
     */
    @WorkerThread
    fun getLocalCachesFolderSongs(userId: Long): ArrayList<CacheFolderSongInfo> {
        // folderid is aliased as _id, so transCucheFolderSong reads the folder id under that name;
        // this query does not filter on folderid.
        val SQL = SupportSQLiteQueryBuilder.builder("song_folders")
            .columns(arrayOf("uin", "folderid as _id", "position", "id", "folderstate", "type"))
            .selection("type=0 and " + kv("folderstate", -2), null)
            .create()
        val songs: ArrayList<CacheFolderSongInfo> = ArrayList()
        var cursor: Cursor? = null
        try {
            cursor = DBManager.getReadDB(ContextManager.context).query(SQL)
            // moveToFirst returns false on an empty cursor, so the do-while runs only when there
            // is at least one row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    songs.add(UserFolderTable.transCucheFolderSong(cursor, userId))
                } while (cursor.moveToNext())
            }
        } catch (ignored: Exception) {
        } finally {
            cursor?.close()
        }
        return songs
    }


    /**
     * 清除数据库软删除的纪录
     *
     * @param songList 待清除的音乐列表
     * @throws Exception 列表为空时抛出
     */
    @WorkerThread
    fun eraseLocalSongs(songList: List<SongInfo>) {
        // Unlike the delete methods, an empty list throws here rather than returning.
        if (songList.isEmpty()) {
            throw Exception("empty")
        }
        val db: SupportSQLiteDatabase = DBManager.getWriteDB(ContextManager.context)

        //清除数据库中的纪录
        val builder = StringBuilder()
        for (song in songList) {
            builder.append(
                "id = " + song.id + "  or "
            )
        }
        // Uses the same id list as the batch deleteLocalSong but removes the folderid 0 rows
        // outright; any SQL error reaches the caller.
        val sql = "DELETE FROM song_folders WHERE folderid = 0  and  (" +
            builder.removeSuffix(" or ") + ")"
        db.execSQL(sql)
    }


    /**
     * sql语句等号，拼接 key=value
     */
    fun kv(key: String, i: Int): String {
        // The value is inserted unquoted, for example kv("folderid", -4) gives "folderid=-4".
        return "$key=$i"
    }

    /**
     * sql语句不等号，拼接 key!=value
     */
    fun nv(key: String, i: Int): String {
        return "$key!=$i"
    }

    //字符串值的等号条件
    fun kv(key: String, value: String): String {
        // The caller must supply the quotes; isDeleteInSongList wraps the path in single quotes
        // and doubles any quote inside it, so it's.mp3 becomes 'it''s.mp3'.
        return "$key=$value"
    }

    /**
     * 判断歌曲是否在已删除列表
     *
     * @param songInfo 要判断的歌曲
     * @return 是否已删除
     */
    fun isDeleteInSongList(songInfo: SongInfo?): Boolean {
        // Null input and songs that are not local music are never reported as deleted.
        if (songInfo == null || !songInfo.isLocalMusic) {
            return false
        }
        var cursor: Cursor? = null
        return try {
            val database: SupportSQLiteDatabase = DBManager.getReadDB(ContextManager.context)
            cursor = database.query(
                SupportSQLiteQueryBuilder.builder("songs")
                    .distinct()
                    .columns(arrayOf("id", "type"))
                    .selection(kv("songs.file", "'" + songInfo.filePath.replace("'", "''") + "'"), null)
                    .create()
            )
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first songs row matching the file path is used; its id and type
                // identify the song in song_folders.
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                // Closed before the variable is reassigned, because the finally block closes only
                // the second cursor.
                cursor.close()
                //找到歌在删除表
                cursor = database.query(
                    SupportSQLiteQueryBuilder.builder("song_folders")
                        .distinct()
                        .columns(arrayOf("id"))
                        .selection(
                            kv("song_folders.id", id) + " and " +
                                kv("song_folders.type", type) + " and " +
                                kv("song_folders.folderstate", -2),
                            null
                        )
                        .create()
                )
                // True when at least one song_folders row with that id and type has folderstate
                // -2.
                cursor != null && cursor.count > 0
            } else false
        } catch (e: Exception) {
            // Query errors are logged and treated as not deleted.
            MLog.e(TAG, "isDeleteInSongList(), error: $e")
            false
        } finally {
            cursor?.close()
        }
    }
}
