/*
 * Serves the local music library, the recently played songs, folders and albums, the downloaded
 * songs and the last-play queue straight from the app's SQLite database, which it gets from
 * DBManager. Song lists come from song_folders joined to songs on id and type, and folder lists
 * come from folder_folders joined to folders. Each list is picked out by a fixed uin/id pair that
 * its insert, read and remove helpers share, such as -6 for recent songs and -8 for recent albums.
 * Reads build WHERE clauses from the kv, nv, nn and nd string helpers, close their cursor in
 * finally, and fall back to an empty list, zero or null when a query throws.
 */
package com.tencent.qqmusic.data.mymusic

import android.database.Cursor
import com.tencent.qqmusic.business.order.sortedWithOrderType
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.DBManager
import com.tencent.qqmusic.data.db.FolderTable
import com.tencent.qqmusic.data.db.SongDBAdapter
import com.tencent.qqmusic.data.db.SongTable
import com.tencent.qqmusic.data.db.UserFolderTable
import com.tencent.qqmusic.innovation.common.logging.MLog
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import java.io.File

/**
 * Use for: 本地歌库数据源
 */
class LocalMyMusicDataSource : MyMusicDataSource {
    /**
     * Each recent-play override below forwards to a private helper that fixes the pseudo-folder
     * pair: -8 for albums, -7 for folders and -6 for songs.
     */
    override fun insertRecentPlayAlbum(item: FolderInfo) = insertRecentPlayAlbumInternal(item)

    override fun insertRecentPlayFolder(item: FolderInfo) = insertRecentPlayFolderInternal(item)

    override fun insertRecentPlaySong(item: SongInfo) = insertRecentPlaySongInternal(item)

    override fun insertRecentPlayAlbums(item: List<FolderInfo>) = insertRecentPlayAlbumsInternal(item)

    override fun insertRecentPlayFolders(item: List<FolderInfo>) = insertRecentPlayFoldersInternal(item)

    override fun insertRecentPlaySongs(item: List<SongInfo>) = insertRecentPlaySongsInternal(item)

    override fun removeRecentPlayAlbum(item: List<Long>) = removeRecentPlayAlbumInternal(item)

    override fun removeRecentPlayFolder(item: List<Long>) = removeRecentPlayFolderInternal(item)

    override fun removeRecentPlaySong(item: List<SongInfo>) = removeRecentPlaySongInternal(item)

    override fun removeRecentPlayAlbums() = removeAllRecentPlayAlbumInternal()

    override fun removeRecentPlayFolders() = removeAllRecentPlayFolderInternal()

    override fun removeAllRecentPlaySong() = removeAllRecentPlaySongInternal()

    /**
     * With deleteFile, the songs are split by isLocalMusic. Local ones have their file deleted and
     * their rows dropped by deleteLocalSong, and the rest go through removeDownloadSongs, which
     * deletes their files too. Without deleteFile, every song in the list goes to deleteLocalSong
     * and no file is touched.
     */
    override fun removeLocalSong(songList: List<SongInfo>, deleteFile: Boolean): Boolean {
        return if (deleteFile) {
            try {
                val downloadedSongList = mutableListOf<SongInfo>()
                val localMusicList = mutableListOf<SongInfo>()
                songList.forEach {
                    if (it.isLocalMusic) {
                        localMusicList.add(it)
                        // The boolean from File.delete is ignored, so a missing or undeletable
                        // file does not stop the loop or change the result.
                        File(it.filePath).delete()
                    } else {
                        downloadedSongList.add(it)
                    }
                }
                // Both database calls run before the results are combined. Downloaded songs are
                // therefore still removed when the local delete returns false, and the method
                // returns true only if both return true.
                val dbDel = LocalMusicDBOperation().deleteLocalSong(localMusicList)
                val downloadDel = removeDownloadSongs(downloadedSongList, deleteFile)
                downloadDel && dbDel
            } catch (e: Exception) {
                false
            }
        } else {
            LocalMusicDBOperation().deleteLocalSong(songList)
        }
    }

    /**
     * Deletes the single file only if it exists, then removes the row. The row removal's result is
     * the return value, whatever happened to the file.
     */
    override fun removeLocalSong(song: SongInfo, deleteFile: Boolean): Boolean {
        return if (deleteFile) {
            try {
                val file = File(song.filePath)
                if (file.exists()) {
                    file.delete()
                }
                LocalMusicDBOperation().deleteLocalSong(song)
            } catch (e: Exception) {
                false
            }
        } else {
            LocalMusicDBOperation().deleteLocalSong(song)
        }
    }

    /**
     * Every file is deleted before any row is removed. An exception part-way through skips
     * deleteDownloadSongs entirely and returns false.
     */
    override fun removeDownloadSongs(songList: List<SongInfo>, deleteFile: Boolean): Boolean {
        return if (deleteFile) {
            try {
                songList.forEach {
                    File(it.filePath).delete()
                }
                LocalMusicDBOperation().deleteDownloadSongs(songList)
            } catch (e: Exception) {
                false
            }
        } else {
            LocalMusicDBOperation().deleteDownloadSongs(songList)
        }
    }

    override fun removeAllLocalSongs() = removeAllLocalSongsInternal()

    /**
     * Delegates straight to LocalMusicDBOperation.eraseLocalSongs with no file handling and no
     * exception guard.
     */
    override fun eraseLocalSongs(songList: List<SongInfo>) = LocalMusicDBOperation().eraseLocalSongs(songList)

    override fun insertLastPlaySongList(songList: List<SongInfo>) = insertLastPlaySongListInternal(songList)

    override fun removeLastPlaySongList() = removeLastPlaySongListInternal()

    override fun getLocalSongCount() = getLocalSongCountInternal()

    /**
     * Uses order type 1000 through the overload below.
     */
    override fun getLocalSongList() = getLocalSongList(1000)

    /**
     * getLocalSongListInternal returns rows in descending position order, and sortedWithOrderType
     * then reorders them by the given type.
     */
    override fun getLocalSongList(orderType: Int) = getLocalSongListInternal().sortedWithOrderType(orderType)

    /**
     * Runs the same local-library filter as getLocalSongCursor, narrowed to one mediamid and
     * without the group/having step, and returns only the first matching row as a SongInfo.
     */
    fun getLocalSongFilePathByMid(mediaMid: String): SongInfo? {
        var cursor: Cursor? = null
        return try {
            // Reads also go through the writable handle, as every query in this class does.
            val db = DBManager.getWriteDB(ContextManager.context)
            val allKey = SongTable.getAllKey()
            // The cursor is kept in an outer var so the finally block can close it even when
            // building the song throws.
            cursor = db.query(
                SupportSQLiteQueryBuilder
                    .builder("song_folders,songs")
                    .distinct()
                    .columns(allKey)
                    .selection(
                        "( ${kv("song_folders.uin", 0)} or ${kv("song_folders.uin", 1)} " +
                                "or ${kv("song_folders.uin", -4)}) and " +
                                "${kv("song_folders.id", "songs.id")} and ${kv("song_folders.type", "songs.type")} and " +
                                // 转义双引号，避免拼接出非法 SQL
                                "${kv("songs.mediamid", "\"${mediaMid.replace("\"", "\"\"")}\"")} and " +
                                "${nv("song_folders.folderstate", -2)} " +
                                "and ${nn("songs.file")}",
                        null
                    )
                    .create()
            )
            // The boolean from moveToFirst is not checked, so with no match an empty cursor
            // reaches transSong. Any exception raised from that point yields null.
            cursor.moveToFirst()
            // transSong runs before finally closes the cursor, so the returned SongInfo is built
            // while the row is still readable.
            SongDBAdapter.transSong(cursor)
        } catch (e: Exception) {
            null
        } finally {
            cursor?.close()
        }
    }

    override fun getLastPlaySongList(): List<SongInfo> {
        return getLastPlaySongListInternal()
    }

    override fun getRecentSongList(orderType: Int) = getRecentSongListInternal().sortedWithOrderType(orderType)

    override fun getRecentFolderList() = getRecentFolderListInternal()

    override fun getRecentAlbumList() = getRecentAlbumsInternal()

    override fun getDownLoadSongList() = getDownloadSongsInternal()

    /**
     * This source keeps no self-created folders, collected folders or favourite songs, so these
     * three reads always return empty lists.
     */
    override fun getMySelfCreateFolderList() = emptyList<FolderInfo>()

    override fun getMyCollectFolderList() = emptyList<FolderInfo>()

    override fun getMyFavorSongList(refresh: Boolean, uin: String) = emptyList<SongInfo>()

    /**
     * Counts the rows of the grouped local-library cursor, which is one row per distinct file
     * path. A null cursor or any exception gives 0.
     */
    private fun getLocalSongCountInternal(): Int {
        val cursor = getLocalSongCursor()
        return try {
            cursor?.count ?: 0
        } catch (e: Exception) {
            0
        } finally {
            cursor?.close()
        }
    }

    /**
     * Walks the local-library cursor from the first row and reverses at the end, so the highest
     * song_folders.position comes first. An exception mid-walk returns the rows read so far,
     * unreversed.
     */
    private fun getLocalSongListInternal(): List<SongInfo> {
        val songList = mutableListOf<SongInfo>()
        val cursor = getLocalSongCursor()
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    songList.add(SongDBAdapter.transSong(cursor))
                    cursor.moveToNext()
                }
                songList.reverse()
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return songList
    }

    /**
     * Produces a bare equality with no quoting. The value may be a column name for a join, such as
     * "song_folders.id=songs.id", or a literal, so string literals must already carry their own
     * quotes.
     */
    fun kv(key: String, value: String): String {
        return "$key=$value"
    }

    /**
     * For example, kv("song_folders.uin", -4) yields "song_folders.uin=-4".
     */
    fun kv(key: String, value: Int): String {
        return "$key=$value"
    }

    /**
     * 文件重复次数少于 10 次
     */
    fun nd(key: String): String {
        // Meant for HAVING after grouping by the same column. Three joined rows sharing one path
        // give count 3 and are kept as a single row, while ten or more are dropped.
        return "count($key)<10"
    }

    /**
     * 文件路径长度 大于3
     */
    fun nn(key: String): String {
        // A path such as "a.mp" (length 4) passes. SQL length of NULL is NULL, so rows with no
        // file are excluded as well.
        return "length($key)>3"
    }

    /**
     * In SQL, a NULL folderstate also fails "!=", so such rows are excluded along with state -2.
     */
    fun nv(key: String, value: Int): String {
        return "$key!=$value"
    }

    /**
     * Builds the local-library cursor: rows whose uin is 0, 1 or -4, joined on id and type,
     * folderstate not -2, and a file path longer than 3. These are grouped by path, kept when a
     * path appears fewer than 10 times, and ordered by ascending position. The caller owns the
     * returned cursor and must close it.
     */
    private fun getLocalSongCursor(): Cursor? {
        return try {
            val db = DBManager.getWriteDB(ContextManager.context)
            val allKey = SongTable.getAllKey()
            db.query(
                SupportSQLiteQueryBuilder
                    .builder("song_folders,songs")
                    .distinct()
                    .columns(allKey)
                    .selection(
                        "( ${kv("song_folders.uin", 0)} " +
                                "or ${kv("song_folders.uin", 1)} " +
                                "or ${kv("song_folders.uin", -4)}) " +
                                "and ${kv("song_folders.id", "songs.id")} " +
                                "and ${kv("song_folders.type", "songs.type")} " +
                                "and ${nv("song_folders.folderstate", -2)} " +
                                "and ${nn("songs.file")}", // 剔除长度不超过 3 个字符的文件路径
                        null
                    )
                    // 按文件分组，过滤掉重复过多的文件
                    .groupBy("songs.file")
                    .having(nd("songs.file"))
                    .orderBy("song_folders.position")
                    .create()
            )
        } catch (e: Throwable) {
            // Catches Throwable, not just Exception, so callers only need to handle a null cursor.
            null
        }
    }

    /**
     * Reads the last-play queue stored under pair -3, in the ascending position order given by
     * getFolderSongCursor.
     */
    private fun getLastPlaySongListInternal(): List<SongInfo> {
        val folderInfo = FolderInfo().apply {
            id = -3L
            uin = -3L
        }
        val songList = mutableListOf<SongInfo>()
        // getFolderSongCursor filters on uin alone, so the id set above does not narrow this read.
        val cursor = getFolderSongCursor(folderInfo)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    songList.add(SongDBAdapter.transSong(cursor))
                    cursor.moveToNext()
                }
                // Returning here skips the log below, and finally still closes the cursor. Only an
                // empty or failed read reaches the log.
                return songList
            }
        } catch (e: Exception) {
            MLog.i("getLastPlay", e.toString())
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        MLog.i("getLastPlay", "getLastPlay:$songList")
        return songList
    }

    /**
     * Reads the recent-song pseudo-folder (uin -6, folderid -6) in ascending position.
     */
    private fun getRecentSongListInternal(): List<SongInfo> {
        val songList = mutableListOf<SongInfo>()
        val allKey = SongTable.getAllKey()
        var cursor: Cursor? = null
        try {
            cursor = DBManager.getWriteDB(ContextManager.context)
                .query(
                    SupportSQLiteQueryBuilder
                        .builder("song_folders,songs")
                        .distinct()
                        .columns(allKey)
                        .selection(
                            kv(
                                "song_folders.uin", -6
                            ) + " and " + kv(
                                "song_folders.folderid", -6
                            ) + " and " + kv(
                                "song_folders.id", "songs.id"
                            ) + " and " + kv(
                                "song_folders.type", "songs.type"
                            ) + " and " + nv(
                                "song_folders.folderstate", -2
                            ),
                            null
                        )
                        .orderBy("song_folders.position")
                        .create()
                )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Prepending reverses the order while reading: positions 1, 2, 3 come back as
                    // 3, 2, 1, so the highest position is first.
                    songList.add(0, SongDBAdapter.transSong(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return songList
    }

    /**
     * Lists recent folders stored in folder_folders under tableuin and tableid -7, joined to
     * folders on folderid and ordered by tableposition.
     */
    private fun getRecentFolderListInternal(): List<FolderInfo> {
        val folderList = mutableListOf<FolderInfo>()
        val allFolderKey = FolderTable.getAllFolderKey()
        var cursor: Cursor? = null
        try {
            cursor = DBManager.getWriteDB(ContextManager.context)
                .query(
                    SupportSQLiteQueryBuilder
                        .builder("folder_folders,folders")
                        .distinct()
                        .columns(allFolderKey)
                        .selection(
                            kv(
                                "folder_folders.tableuin",
                                -7
                            ) + " and " + kv(
                                "folder_folders.tableid", -7
                            ) + " and " + kv(
                                "folder_folders.tablefolderid", "folders.folderid"
                            ), null
                        )
                        .orderBy("folder_folders.tableposition")
                        .create()
                )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val folder = FolderInfo()
                    UserFolderTable.transFolder(folder, cursor)
                    // Prepending makes the last tableposition come first, the same as the
                    // recent-song read.
                    folderList.add(0, folder)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            MLog.i("getRecentFolder", "", e)
        } finally {
            cursor?.close()
        }
        return folderList
    }

    /**
     * Same query and prepend order as the recent-folder read, but on pair -8. Exceptions are
     * logged under the same "getRecentFolder" tag.
     */
    private fun getRecentAlbumsInternal(): List<FolderInfo> {
        val albumList = mutableListOf<FolderInfo>()
        val allFolderKey = FolderTable.getAllFolderKey()
        var cursor: Cursor? = null

        try {
            cursor = DBManager.getWriteDB(ContextManager.context)
                .query(
                    SupportSQLiteQueryBuilder
                        .builder("folder_folders,folders")
                        .distinct()
                        .columns(allFolderKey)
                        .selection(
                            kv("folder_folders.tableuin", -8)
                                    + " and " + kv("folder_folders.tableid", -8)
                                    + " and " + kv("folder_folders.tablefolderid", "folders.folderid"),
                            null
                        )
                        .orderBy("folder_folders.tableposition")
                        .create()
                )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val album = FolderInfo()
                    UserFolderTable.transFolder(album, cursor)
                    albumList.add(0, album)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            MLog.i("getRecentFolder", "", e)
        } finally {
            cursor?.close()
        }

        return albumList
    }

    /**
     * Reads downloads from song_folders with uin 1 and folderid 1. Rows are converted with
     * SongTable.transSong here, not SongDBAdapter.
     */
    private fun getDownloadSongsInternal(): List<SongInfo> {
        val songList = mutableListOf<SongInfo>()
        val allKey = SongTable.getAllKey()
        var cursor: Cursor? = null

        try {
            cursor = DBManager.getWriteDB(ContextManager.context)
                .query(
                    SupportSQLiteQueryBuilder
                        .builder("song_folders,songs")
                        .distinct()
                        .columns(allKey)
                        .selection(
                            kv("song_folders.uin", 1)
                                    + " and " + kv("song_folders.folderid", 1)
                                    + " and " + kv("song_folders.id", "songs.id")
                                    + " and " + kv("song_folders.type", "songs.type")
                                    + " and " + nv("song_folders.folderstate", -2),
                            null
                        )
                        .orderBy("song_folders.position")
                        .create()
                )

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    songList.add(SongTable.transSong(cursor))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        // The reversal sits outside the try, so a partial read after an exception is also returned
        // highest position first.
        songList.reverse()
        return songList
    }

    /**
     * Generic song-list cursor for any pseudo-folder, keyed only by folderInfo.uin. For uin -3 the
     * clause becomes "( song_folders.uin=-3)". The caller must close the returned cursor, and any
     * Throwable gives null.
     */
    private fun getFolderSongCursor(folderInfo: FolderInfo): Cursor? {
        return try {
            DBManager.getWriteDB(ContextManager.context)
                .query(
                    SupportSQLiteQueryBuilder
                        .builder("song_folders,songs")
                        .distinct()
                        .columns(SongTable.getAllKey())
                        .selection(
                            "( ${kv("song_folders.uin", folderInfo.uin.toString())}) " +
                                "and ${kv("song_folders.id", "songs.id")} " +
                            "and ${kv("song_folders.type", "songs.type")} " +
                            "and ${nv("song_folders.folderstate", -2)}",
                            null
                        )
                        .orderBy("position")
                        .create()
                )
        } catch (e: Throwable) {
            null
        }

    }


    /**
     * Writes the last-play queue under pair -3, which getLastPlaySongListInternal reads and
     * removeLastPlaySongListInternal clears. Exceptions are not caught here and reach the caller.
     */
    private fun insertLastPlaySongListInternal(songList: List<SongInfo>) {
        val db = DBManager.getWriteDB(ContextManager.context)
        val folderInfo = FolderInfo().apply {
            id = -3L
            uin = -3L
        }
        UserFolderTable.insertLastPlayList(db, folderInfo, songList)
    }

    private fun removeLastPlaySongListInternal() {
        val db = DBManager.getWriteDB(ContextManager.context)
        val folderInfo = FolderInfo().apply {
            id = -3L
            uin = -3L
        }
        // Clears every song of the -3 pseudo-folder through UserFolderTable.
        UserFolderTable.clearFolderSong(db, folderInfo)
    }

    /**
     * Adds one song to the -6 pseudo-folder. The insert result is only logged, and the same song
     * object is returned whatever the outcome.
     */
    private fun insertRecentPlaySongInternal(song: SongInfo): SongInfo {
        val db = DBManager.getWriteDB(ContextManager.context)
        val folderInfo = FolderInfo().apply {
            id = -6L
            uin = -6L
        }
        val result = UserFolderTable.insert(db, folderInfo, song)
        MLog.i("recent song", "add recent song ${song.getName()}-${song.getId()}---result:$result")
        return song
    }

    /**
     * Batch form of the single recent-song insert on the same -6 pair. The result is logged and
     * not returned.
     */
    private fun insertRecentPlaySongsInternal(songList: List<SongInfo>) {
        val db = DBManager.getWriteDB(ContextManager.context)
        val folderInfo = FolderInfo().apply {
            id = -6L
            uin = -6L
        }
        val result = UserFolderTable.insertSongs(db, folderInfo, songList)
        MLog.i("recent song", "add recent songs---result:$result")
    }

    /**
     * Deletes recent songs by getId only, without their type, from pair -6, and hands back the
     * input list unchanged.
     */
    private fun removeRecentPlaySongInternal(songList: List<SongInfo>): List<SongInfo> {
        val db = DBManager.getWriteDB(ContextManager.context)
        val songIds = songList.map { it.getId() }
        val result = UserFolderTable.deleteFolderSong(db, -6L, -6L, songIds)
        MLog.i("recent song", "remove recent---result:$result")
        return songList
    }

    /**
     * Removes every song of the -6 pseudo-folder and logs the result.
     */
    private fun removeAllRecentPlaySongInternal() {
        val result = UserFolderTable.deleteAllFolderSong(DBManager.getWriteDB(ContextManager.context), -6L, -6L)
        MLog.i("recent song", "remove All recent---result:$result")
    }

    /**
     * Inserts one folder into the recent-folder table under pair -7 and returns the argument
     * itself, whatever the logged result.
     */
    private fun insertRecentPlayFolderInternal(folderInfo: FolderInfo): FolderInfo {
        val db = DBManager.getWriteDB(ContextManager.context)
        val tableFolder = FolderInfo().apply {
            id = -7L
            uin = -7L
        }
        val result = UserFolderTable.insert(db, tableFolder, folderInfo)
        MLog.i("recent folder", "add recent folder ${folderInfo.name}-${folderInfo.id}---result:$result")
        return folderInfo
    }

    /**
     * Batch form of the recent-folder insert on the same -7 pair. The result is only logged.
     */
    private fun insertRecentPlayFoldersInternal(folderList: List<FolderInfo>) {
        val db = DBManager.getWriteDB(ContextManager.context)
        val tableFolder = FolderInfo().apply {
            id = -7L
            uin = -7L
        }
        val result = UserFolderTable.insert(db, tableFolder, folderList)
        MLog.i("recent folder", "add recent folders---result:$result")
    }

    /**
     * Deletes recent folders by id from pair -7 and echoes the given id list back.
     */
    private fun removeRecentPlayFolderInternal(folderIdList: List<Long>): List<Long> {
        val db = DBManager.getWriteDB(ContextManager.context)
        val result = UserFolderTable.deleteFolderFolder(
            db,
            -7L,
            -7L,
            folderIdList
        )
        MLog.i("recent folder", "remove recent folder ---result:$result")
        return folderIdList
    }

    /**
     * Clears the whole -7 recent-folder list and logs the result.
     */
    private fun removeAllRecentPlayFolderInternal() {
        val result = UserFolderTable.deleteAllFolderFolder(
            DBManager.getWriteDB(ContextManager.context),
            -7L,
            -7L
        )
        MLog.i("recent folder", "remove All recent folder---result:$result")
    }

    /**
     * The album insert mirrors the folder insert but writes under pair -8, so albums and folders
     * stay in separate lists.
     */
    private fun insertRecentPlayAlbumInternal(folderInfo: FolderInfo): FolderInfo {
        val db = DBManager.getWriteDB(ContextManager.context)
        val tableFolder = FolderInfo().apply {
            id = -8L
            uin = -8L
        }
        val result = UserFolderTable.insert(db, tableFolder, folderInfo)
        MLog.i("recent folder", "add recent song ${folderInfo.name}-${folderInfo.id}---result:$result")
        return folderInfo
    }

    /**
     * Batch album insert on pair -8. The result is only logged.
     */
    private fun insertRecentPlayAlbumsInternal(albumList: List<FolderInfo>) {
        val db = DBManager.getWriteDB(ContextManager.context)
        val tableFolder = FolderInfo().apply {
            id = -8L
            uin = -8L
        }
        val result = UserFolderTable.insert(db, tableFolder, albumList)
        MLog.i("recent albums", "add recent albums---result:$result")
    }

    /**
     * Deletes albums by id from pair -8 and echoes the id list back.
     */
    private fun removeRecentPlayAlbumInternal(folderIdList: List<Long>): List<Long> {
        val db = DBManager.getWriteDB(ContextManager.context)
        val result = UserFolderTable.deleteFolderFolder(
            db,
            -8L,
            -8L,
            folderIdList
        )
        MLog.i("recent folder", "remove recent album ---result:$result")
        return folderIdList
    }

    /**
     * Clears every entry of the -8 album list and logs the result.
     */
    private fun removeAllRecentPlayAlbumInternal() {
        val result = UserFolderTable.deleteAllFolderFolder(
            DBManager.getWriteDB(ContextManager.context),
            -8L,
            -8L
        )
        MLog.i("recent folder", "remove All recent album---result:$result")
    }

    /**
     * Deletes all type-0 songs, then the song_folders rows with type 0 and folderid 0, as two
     * separate statements in that order. Any exception is swallowed, and nothing is returned to
     * report success.
     */
    private fun removeAllLocalSongsInternal() {
        try {
            val db = DBManager.getWriteDB(ContextManager.context)
            val deleteSongs = "DELETE FROM songs WHERE ${kv("type", 0)}"
            val deleteFolders = "DELETE FROM song_folders WHERE ${kv("type", 0)} " +
                    "and ${kv("folderid", 0)}"
            db.execSQL(deleteSongs)
            db.execSQL(deleteFolders)
        } catch (ignore: Exception) {
        }
    }
}
