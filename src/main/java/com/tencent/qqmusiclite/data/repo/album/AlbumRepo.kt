/*
 * Fetches album data from a remote CGI service and turns the replies into app entities such as
 * Album, SongInfo, counts and flags. Each public suspend method switches to Dispatchers.IO, names
 * a module and method, and passes its parameters to the private fetch extension. That extension
 * sends the request, reads the code and data under "request", sends the request a second time when
 * the fetcher's retry interceptor accepts the code, and parses data into the requested type with
 * gson. The caller then maps the result field by field, replacing nulls with 0 or "".
 */
package com.tencent.qqmusiclite.data.repo.album

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import album.dto.AlbumCommentCntDTO
import album.dto.AlbumFansRsqDTO
import album.dto.ChangeAlbumFavDTO
import album.dto.AlbumInfoDTO
import album.dto.AlbumSongsDTO
import app.music.data.favorite.dto.album.MyFavAlbumDTO
import app.data.entity.ItemRef
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumRepo(
    private val fetcher: CGIFetcher,
    private val logger: Logger,
    private val accountManager: CombinedAccountManager
) {
    companion object {
        /**
         * Null-defaulting helpers used by loadAlbumInfo so that optional response fields can fill
         * non-null Album fields.
         */
        fun Int?.or0() = this ?: 0
        fun String?.orEmpty() = this ?: ""
    }

    /**
     * Sends the request, retries once when the retry interceptor asks for it,
     * and parses the "data" part of the response.
     */
    private inline fun <reified T : Any> CGIFetcher.fetch(
        module: String,
        method: String,
        comment: String,
        vararg params: Pair<String, Any>
    ): T {
        try {
            val response = sendRequest(module, method, comment, createRequest(module, method, null, *params))
            // A missing "request" object makes asJsonObject throw; the generic catch below then
            // logs the error and rethrows it.
            val code = response.get("request").asJsonObject.get("code").asInt
            var data: JsonElement? = response.get("request").asJsonObject.get("data")
            // On a retry the second response's code is never read; only its data replaces the
            // first one.
            if (retryInterceptor.intercept(module, method, code)) {
                this.logger.info("CGIFetcher", "Intercepted.")
                data = sendRequest(module, method, comment, createRequest(module, method, null, *params))
                    .get("request").asJsonObject.get("data")
            }
            return gson.fromJson(data, T::class.java)
        } catch (e: IOException) {
            this.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: JsonParseException) {
            this.logger.error("CGIFetcher", e.toString())
            throw e
        } catch (e: Exception) {
            this.logger.error("CGIFetcher", e.toString())
            throw e
        }
    }

    suspend fun changeFavorite(albumMids: List<String>, isFav: Boolean): Boolean = withContext(Dispatchers.IO) {
        val module = "music.musicasset.AlbumFavWrite"
        // isFav selects both the server method and the log comment; the same module handles adding
        // and removing.
        val method = if (isFav) "FavAlbum" else "CancelFavAlbum"
        val comment = if (isFav) "收藏专辑" else "取消收藏专辑"

        val resolution = fetcher.fetch<ChangeAlbumFavDTO>(
            module,
            method,
            comment,
            "v_albumMid" to albumMids
        )
        // Success means result equals 0; any other value returns false instead of throwing.
        resolution.result == 0
    }

    suspend fun getAlbumCommentCnt(albumId: String): Long = withContext(Dispatchers.IO) {
        val module = "GlobalComment.GlobalCommentReadServer"
        val method = "GetCommentCount"
        val resolution = fetcher.fetch<AlbumCommentCntDTO>(
            module,
            method,
            "专辑评论数量",
            "request_list" to listOf(
                mapOf(
                    "biz_type" to 2,
                    "biz_id" to albumId
                )
            )
        )
        // Only the first entry of responseList is read, matching the single request sent; an empty
        // list throws IndexOutOfBoundsException.
        resolution.responseList[0].count
    }

    suspend fun getAlbumFans(albumMids: List<String>): Long = withContext(Dispatchers.IO) {
        val module = "music.musicasset.AlbumFavRead"
        val method = "GetAlbumFans"
        val resolution = fetcher.fetch<AlbumFansRsqDTO>(
            module,
            method,
            "专辑收藏数量",
            "v_albumMid" to albumMids
        )
        // Only the first total is returned, even when several mids are passed in albumMids.
        resolution.vMidTotal[0]
    }

    /**
     * The default uin is evaluated on each call from the account manager's access token, falling
     * back to "" when it is null.
     */
    suspend fun getMyFavAlbum(uin: String = accountManager.getAccessToken() ?: ""): List<Album> = withContext(Dispatchers.IO) {
        val module = "music.musicasset.AlbumFavRead"
        val method = "GetAlbumFavInfo"
        val resolution = fetcher.fetch<MyFavAlbumDTO>(
            module,
            method,
            "收藏专辑",
            "uin" to uin
        )
        val albums = ArrayList<Album>()
        // A null vList yields an empty list; null fields in each item default to 0 or "", while
        // singers stays null when vSinger is null.
        resolution.vList?.forEach { item ->
            albums.add(Album(
                id = item.id ?: 0L,
                mid = item.mid ?: "",
                name = item.name ?: "",
                publishTime = item.pubtime ?: 0L,
                logo = item.logo ?: "",
                songNum = item.songnum ?: 0,
                singers = item.vSinger?.map { singer ->
                    ItemRef(
                        itemId = singer.id ?: 0L,
                        mid = singer.mid ?: "",
                        name = singer.name ?: ""
                    )
                }
            ))
        }
        albums
    }

    suspend fun isMyFavorite(albumMid: String): Boolean = withContext(Dispatchers.IO) {
        val module = "music.musicasset.AlbumFavRead"
        val method = "IsAlbumFan"
        // Parsed as a raw JsonObject so that the m_fan map can be looked up by the album mid.
        val json = fetcher.fetch<JsonObject>(
            module,
            method,
            "专辑是否收藏",
            "v_albumMid" to listOf(albumMid)
        )
        // A reply without m_fan, or without an entry for this mid, raises an Exception rather than
        // returning false.
        if (!json.has("m_fan")) {
            throw Exception("NO INFO for $albumMid")
        }
        val midFanJson = json.getAsJsonObject("m_fan")
        if (!midFanJson.has(albumMid)) {
            throw Exception("NO INFO for $albumMid")
        }
        midFanJson.get(albumMid).asBoolean
    }

    suspend fun loadAlbumInfo(albumId: Long): Album = withContext(Dispatchers.IO) {
        val module = "music.musichallAlbum.AlbumInfoServer"
        val method = "GetAlbumDetail"
        val resp = fetcher.fetch<AlbumInfoDTO>(
            module,
            method,
            "专辑信息",
            "albumID" to albumId
        ) ?: throw Exception("NO DATA")
        // A missing singer block leaves singerList empty instead of null.
        val singerList = ArrayList<ItemRef>().apply {
            resp.singer?.singerList?.forEach {
                add(ItemRef(
                    itemId = it.singerID ?: 0L,
                    mid = it.mid ?: "",
                    name = it.name ?: ""
                ))
            }
        }
        Album(
            id = albumId,
            mid = resp.basicInfo?.albumMid.orEmpty(),
            name = resp.basicInfo?.albumName.orEmpty(),
            publishDate = resp.basicInfo?.publishDate.orEmpty(),
            description = resp.basicInfo?.desc.orEmpty(),
            genre = resp.basicInfo?.genre.orEmpty(),
            language = resp.basicInfo?.language.orEmpty(),
            pmid = resp.basicInfo?.pmid.orEmpty(),
            type = resp.basicInfo?.type.or0(),
            albumType = resp.basicInfo?.albumType ?: "",
            company = resp.company?.name ?: "",
            singers = singerList
        )
    }

    suspend fun loadSongs(albumId: Long, begin: Int): List<SongInfo> = withContext(Dispatchers.IO) {
        val module = "music.musichallAlbum.AlbumSongList"
        val method = "GetAlbumSongList"
        val response = fetcher.fetch<AlbumSongsDTO>(
            module,
            method,
            "专辑歌曲列表",
            "albumID" to albumId,
            "order" to 2,
            "begin" to begin,
            "num" to -1
        ) ?: throw Exception("NO DATA")
        // Entries without songInfo are skipped, so the result can be shorter than songList.
        return@withContext ArrayList<SongInfo>().apply {
            response.songList?.forEach { s ->
                s.songInfo?.let { dto ->
                    val songInfo = SongInfoMapper.toSongInfo(dto).apply {
                        // uploadTime is copied as given, while a null listenCount becomes 0.
                        uploadTime = s.uploadTime
                        listenCount = s.listenCount ?: 0
                    }
                    add(songInfo)
                }
            }
        }
    }
}
