/*
 * Fetches the user's favourite songs and their collected and self-created folder lists from remote
 * CGI endpoints through a CGIFetcher. Each remote call builds a request from key-value pairs and
 * sends it. It reads the code and data of the "request" object, sends the request once more if the
 * fetcher's retry interceptor accepts the code, and parses data with the fetcher's Gson. Favourite
 * songs are fetched in pages of 500, and folder results go through EntityConverter. The remaining
 * MyMusicDataSource operations store nothing and return empty lists, false, zero or their own
 * argument.
 */
package com.tencent.qqmusic.data.mymusic

import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Keeps only the two collaborators and a log tag, so calls share no state here and need no order.
 */
class RemoteMyMusicDataSource(private val fetcher: CGIFetcher, private val xmlRequestManager: XmlRequestManager) :
    MyMusicDataSource {

    private val TAG = "RemoteMyMusicDataSource"

    /**
     * Pages through favourites: each round asks for 500 songs starting at songBegin and stops at
     * the first round that yields no mapped song. For example, with 1,200 songs the rounds at 0,
     * 500 and 1000 return 500, 500 and 200, and the round at 1500 returns none, so 1,200 songs
     * come back after four requests. A short page does not end the loop; only an empty one does.
     */
    override fun getMyFavorSongList(newFormat: Boolean, uin: String): List<SongInfo> {
        val remoteData = ArrayList<SongInfo>()
        var songBegin = 0
        while (true) {
            // A fresh list per round makes the emptiness check at the end reflect this page alone.
            val sourceList = ArrayList<SongInfo>()
            val result = when (newFormat) {
                false -> {
                    // The old format identifies the user by enc_host_uin; the new-format branch
                    // never sends uin.
                    val pairs = arrayOf(
                        "disstid" to 0,
                        "song_begin" to songBegin,
                        "song_num" to 500,
                        "onlysonglist" to 1,
                        "optype" to 2,
                        "userinfo" to 1,
                        "censor_status" to 1,
                        "enc_host_uin" to uin,
                        "dirid" to 201,
                        "is_mobile" to 1,
                        "update_rtime" to 0
                    )
                    try {
                        val response = fetcher.sendRequest(
                            "music.srfDissInfo.DissInfo",
                            "CgiGetDiss",
                            "我的收藏歌曲",
                            fetcher.createRequest("music.srfDissInfo.DissInfo", "CgiGetDiss", null, *pairs)
                        )
                        // The code is read from the first response because the interceptor decides
                        // on a resend from it alone.
                        val code = response.get("request").asJsonObject.get("code").asInt
                        var data = response.get("request").asJsonObject.get("data")
                        // Send the request once more when the interceptor asks for a retry
                        if (fetcher.retryInterceptor.intercept("music.srfDissInfo.DissInfo", "CgiGetDiss", code)) {
                            fetcher.logger.info("CGIFetcher", "Intercepted.")
                            // Only one resend happens, and the code of the second response is not
                            // checked; its data simply replaces the first.
                            data = fetcher.sendRequest(
                                "music.srfDissInfo.DissInfo",
                                "CgiGetDiss",
                                "我的收藏歌曲",
                                fetcher.createRequest("music.srfDissInfo.DissInfo", "CgiGetDiss", null, *pairs)
                            ).get("request").asJsonObject.get("data")
                        }
                        // Gson's fromJson returns null for JSON null data, which the safe calls
                        // below treat as an empty page.
                        fetcher.gson.fromJson(data, FavorSongListResult::class.java)
                    } catch (e: IOException) {
                        // All three handlers log the same way and rethrow the original exception,
                        // so the caller sees the failure unchanged and no partial list is
                        // returned.
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                }
                true -> {
                    // Same endpoint and paging as the old format, with the new_format flag and
                    // without the user id.
                    val pairs = arrayOf(
                        "new_format" to 1,
                        "song_begin" to songBegin,
                        "song_num" to 500,
                        "dirid" to 201,
                        "ONLY_SONG_LIST" to 1,
                        "need_game_ad" to 0,
                        "is_mobile" to 1,
                        "update_rtime" to 0,
                        "ctx" to 1
                    )
                    try {
                        val response = fetcher.sendRequest(
                            "music.srfDissInfo.DissInfo",
                            "CgiGetDiss",
                            "我的收藏歌曲",
                            fetcher.createRequest("music.srfDissInfo.DissInfo", "CgiGetDiss", null, *pairs)
                        )
                        val code = response.get("request").asJsonObject.get("code").asInt
                        var data = response.get("request").asJsonObject.get("data")
                        // Send the request once more when the interceptor asks for a retry
                        if (fetcher.retryInterceptor.intercept("music.srfDissInfo.DissInfo", "CgiGetDiss", code)) {
                            fetcher.logger.info("CGIFetcher", "Intercepted.")
                            data = fetcher.sendRequest(
                                "music.srfDissInfo.DissInfo",
                                "CgiGetDiss",
                                "我的收藏歌曲",
                                fetcher.createRequest("music.srfDissInfo.DissInfo", "CgiGetDiss", null, *pairs)
                            ).get("request").asJsonObject.get("data")
                        }
                        fetcher.gson.fromJson(data, FavorSongListResult::class.java)
                    } catch (e: IOException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: JsonParseException) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    } catch (e: Exception) {
                        fetcher.logger.error("CGIFetcher", e.toString())
                        throw e
                    }
                }
            }

            // A null result or songlist counts as an empty page and ends the loop.
            result?.songlist?.forEach {
                // Songs the mapper cannot convert are dropped; a page where every song is dropped
                // also ends the loop.
                val songInfo = SongInfoMapper.toSongInfo(it)
                if (songInfo != null) {
                    sourceList.add(songInfo)
                }
            }

            if (sourceList.isNotEmpty()) {
                remoteData.addAll(sourceList)
                // The offset moves by the page size, not by the number of mapped songs, so dropped
                // songs do not shift later pages.
                songBegin += 500
            } else {
                break
            }
        }
        // Logs the total count at error level on every call, including when it is zero.
        MLog.e(TAG, "getMyFavorSongList ${remoteData.size}")
        return remoteData
    }

    override fun getMyCollectFolderList(): List<FolderInfo> {
        // Converts the current time to whole seconds by truncation, e.g. 5,999 ms becomes 5, then
        // narrows it to Int for local_time.
        val unixTimeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()
        val pairs = arrayOf(
            "getTipInfo" to 1,
            "local_time" to unixTimeStamp
        )
        // Same send, resend and parse steps as the favourites call, but with a single request and
        // no paging.
        val result = try {
            val response = fetcher.sendRequest(
                "music.mobileAsset.GetFav",
                "CgiGetOrderDiss",
                "收藏歌单",
                fetcher.createRequest("music.mobileAsset.GetFav", "CgiGetOrderDiss", null, *pairs)
            )
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // Send the request once more when the interceptor asks for a retry
            if (fetcher.retryInterceptor.intercept("music.mobileAsset.GetFav", "CgiGetOrderDiss", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.mobileAsset.GetFav",
                    "CgiGetOrderDiss",
                    "收藏歌单",
                    fetcher.createRequest("music.mobileAsset.GetFav", "CgiGetOrderDiss", null, *pairs)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, FolderInfoDto::class.java)
        } catch (e: IOException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        // The parsed DTO, which can be null when data was JSON null, is handed to EntityConverter
        // for conversion.
        return EntityConverter.parseFolderListResult(result)
    }

    /**
     * The annotation declares only IOException for Java callers, but JSON and other exceptions are
     * rethrown too.
     */
    @Throws(IOException::class)
    override fun getMySelfCreateFolderList(): List<FolderInfo> {
        val unixTimeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()
        val pairs = arrayOf(
            "getTipInfo" to 1,
            "local_time" to unixTimeStamp
        )
        // Identical to the collected-folder call apart from the CgiGetSelfDiss method and its
        // label.
        val result = try {
            val response = fetcher.sendRequest(
                "music.mobileAsset.GetFav",
                "CgiGetSelfDiss",
                "创建歌单",
                fetcher.createRequest("music.mobileAsset.GetFav", "CgiGetSelfDiss", null, *pairs)
            )
            val code = response.get("request").asJsonObject.get("code").asInt
            var data = response.get("request").asJsonObject.get("data")
            // Send the request once more when the interceptor asks for a retry
            if (fetcher.retryInterceptor.intercept("music.mobileAsset.GetFav", "CgiGetSelfDiss", code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(
                    "music.mobileAsset.GetFav",
                    "CgiGetSelfDiss",
                    "创建歌单",
                    fetcher.createRequest("music.mobileAsset.GetFav", "CgiGetSelfDiss", null, *pairs)
                ).get("request").asJsonObject.get("data")
            }
            fetcher.gson.fromJson(data, FolderInfoDto::class.java)
        } catch (e: IOException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            fetcher.logger.error("CGIFetcher", e.toString())
            throw e
        }
        return EntityConverter.parseFolderListResult(result)
    }

    /**
     * The recent-history reads return new empty lists and ignore limit, so callers get no remote
     * history.
     */
    override fun getRecentSongList(limit: Int): List<SongInfo> {
        return listOf()
    }

    override fun getRecentFolderList(): List<FolderInfo> {
        return listOf()
    }

    override fun getRecentAlbumList(): List<FolderInfo> {
        return listOf()
    }

    /**
     * Returns an empty mutable list, unlike the read-only empty lists of the other getters.
     */
    override fun getLastPlaySongList(): List<SongInfo> {
        return ArrayList()
    }

    /**
     * The insert methods store nothing; the single-item forms hand back their argument unchanged.
     */
    override fun insertRecentPlaySong(item: SongInfo): SongInfo {
        return item
    }

    override fun insertRecentPlaySongs(item: List<SongInfo>) {
    }

    override fun insertRecentPlayFolder(item: FolderInfo): FolderInfo {
        return item
    }

    override fun insertRecentPlayFolders(item: List<FolderInfo>) {
    }

    override fun insertRecentPlayAlbum(item: FolderInfo): FolderInfo {
        return item
    }

    override fun insertRecentPlayAlbums(item: List<FolderInfo>) {
    }

    override fun insertLastPlaySongList(songList: List<SongInfo>) {
    }

    /**
     * The remove methods delete nothing; the list forms echo the input, so a caller cannot tell
     * from the return value that nothing happened.
     */
    override fun removeRecentPlaySong(item: List<SongInfo>): List<SongInfo> {
        return item
    }

    override fun removeRecentPlayFolder(item: List<Long>): List<Long> {
        return item
    }

    override fun removeRecentPlayAlbum(item: List<Long>): List<Long> {
        return item
    }

    override fun removeAllRecentPlaySong() {
    }

    override fun removeRecentPlayFolders() {
    }

    override fun removeRecentPlayAlbums() {
    }

    override fun removeLastPlaySongList() {
    }

    override fun getDownLoadSongList(): List<SongInfo> {
        return listOf()
    }

    /**
     * Returns false and leaves files untouched whatever deleteFile says.
     */
    override fun removeDownloadSongs(songList: List<SongInfo>, deleteFile: Boolean): Boolean {
        return false
    }

    override fun getLocalSongList(): List<SongInfo> {
        return listOf()
    }

    override fun getLocalSongList(limit: Int): List<SongInfo> {
        return listOf()
    }

    override fun eraseLocalSongs(songList: List<SongInfo>) {
    }

    override fun removeLocalSong(songList: List<SongInfo>, deleteFile: Boolean): Boolean {
        return false
    }

    /**
     * Reports zero local songs regardless of any stored data.
     */
    override fun getLocalSongCount(): Int {
        return 0
    }

    override fun removeAllLocalSongs() {
    }

    /**
     * Like the list overload, this reports failure with false and leaves the song and its file in
     * place.
     */
    override fun removeLocalSong(song: SongInfo, deleteFile: Boolean): Boolean {
        return false
    }

    /**
     * Suspends while the XmlRequestManager fetches the count for the given id; it is not part of
     * the interface.
     */
    suspend fun getSongNumByIds(id: Long): Int {
        return xmlRequestManager.fetchSongCount(id)
    }
}
