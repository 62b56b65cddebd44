/*
 * Wraps the playlist CGI calls: creating, renaming and deleting playlists, reading one page of a
 * playlist's detail, adding and removing songs, favoriting playlists and reading a playlist's
 * comment count. Each public method is a suspend function that moves to Dispatchers.IO and goes
 * through the private inline request. That helper builds the request with the CGIFetcher, sends
 * it, resends once if the fetcher's retry interceptor accepts the returned code, and deserializes
 * the "data" element into the reified type. Callers then turn a null body, and for some calls a
 * non-zero result code, into a thrown Exception.
 */
package com.tencent.qqmusiclite.data.repo.playlist

import album.dto.AlbumCommentCntDTO
import app.data.entity.BasicUserInfo
import app.data.entity.ItemRef
import app.data.entity.PlaylistData
import app.di.UseCaseProvider
import app.favor.dto.FavorReqDTO
import app.playlist.CancelFavorReqDTO
import app.playlist.PlayListBaseRspDTO
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.data.dto.playlist.PlaylistDetailDTO
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import com.tencent.qqmusiccommon.util.parser.Response2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * Holds no mutable state of its own, so calls from several coroutines don't share anything here
 * beyond the injected fetcher.
 */
class PlaylistRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {

    companion object {

        private const val TAG = "PlaylistRepo"

    }

    // Sends the CGI request, sends it again once if the retry interceptor asks for it,
    // and parses the "data" part of the response.
    private inline fun <reified T> request(
        module: String,
        method: String,
        label: String,
        vararg params: Pair<String, Any>
    ): T {
        // Each catch branch only logs under the "CGIFetcher" tag and rethrows the same exception,
        // so callers see the original IOException, JsonParseException or other failure.
        try {
            val json = fetcher.sendRequest(module, method, label, fetcher.createRequest(module, method, null, *params))
            // If the "request" object or its "code" is absent, the chained calls throw; the
            // generic Exception branch logs that and rethrows it.
            val code = json.get("request").asJsonObject.get("code").asInt
            var data = json.get("request").asJsonObject.get("data")
            // At most one resend happens. The second response's code is not checked, and its data
            // replaces the first response's data.
            if (fetcher.retryInterceptor.intercept(module, method, code)) {
                fetcher.logger.info("CGIFetcher", "Intercepted.")
                data = fetcher.sendRequest(module, method, label, fetcher.createRequest(module, method, null, *params))
                    .get("request").asJsonObject.get("data")
            }
            // When "data" is absent, Gson yields null for a null element, which is why callers
            // compare the result with null.
            return fetcher.gson.fromJson(data, T::class.java)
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

    /**
     * Returns the new playlist as (tid, dirId), taken from the response's result: its playlist id
     * (as the My tab opens it) and its folder id (as songs are added to it).
     */
    suspend fun create(dirName: String): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val response = request<PlayListBaseRspDTO>(
            "music.musicasset.PlaylistBaseWrite",
            "AddPlaylist",
            "PlaylistRepo",
            "dirName" to dirName
        )
        // A null body throws "NO DATA"; a non-zero retCode throws with the server message.
        // Otherwise tid and dirId come from the result.
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            if (response.retCode != 0) {
                throw Exception(response.msg.toString())
            }
        }
        return@withContext Pair(response.result.tid, response.result.dirId)
    }

    suspend fun getDetail(
        disstid: Long,
        dirId: Int,
        page: Int,
        pageSize: Int
    ): PlaylistData = withContext(Dispatchers.IO) {
        // Zero-based offset of the first song; for example, page 3 with pageSize 20 gives 40.
        // Pages at or below 1 send 0, so page 0 never produces a negative offset.
        val start = (page - 1) * pageSize
        val response = request<PlaylistDetailDTO>(
            "srf_diss_info.DissInfoServer",
            "CgiGetDiss",
            "歌单详情",
            "disstid" to disstid,
            "dirid" to dirId,
            "onlysonglist" to 0,
            "song_begin" to if (page <= 1) 0 else start,
            "song_num" to pageSize,
            "userinfo" to 1,
            "pic_dpi" to 800,
            "orderlist" to 1
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            val songList = ArrayList<SongInfo>()
            // A missing songlist leaves songList empty instead of failing.
            response.songlist?.forEach {
                val singer = it.singers?.let { singers ->
                    val singerDto = singers[0]
                    ItemRef(singerDto.id ?: 0L, singerDto.mid.orEmpty(), singerDto.name.orEmpty())
                }
                // Each song DTO is mapped and logged with its id, name and mapped type, keeping
                // the server's order.
                val songInfo = SongInfoMapper.toSongInfo(it)
                MLog.i(TAG, "${it.id}: ${it.name},${songInfo.type}")
                songList.add(songInfo)
            }
            val playListInfo = response.dirinfo
            // A missing dirinfo or creator leaves creator null in the result.
            val creatorInfo = response.dirinfo?.creator.let {
                if (it != null) BasicUserInfo(it.nick.orEmpty(), it.headurl.orEmpty()) else null
            }
            // A dirid of 202 never counts as the user's own playlist. Otherwise hostUin, as a
            // string, is compared with the current account's uin; if dirinfo is missing, the
            // string "null" is compared and fails.
            val creatorIsSelf = if (playListInfo?.dirid != 202) {
                playListInfo?.hostUin.toString() == UseCaseProvider.wxDispatcher.combinedAccountManager.uin
            } else {
                false
            }
            // Missing numeric fields default to 0 and missing text to an empty string, so the
            // returned PlaylistData is always fully populated.
            return@withContext PlaylistData(
                id = playListInfo?.id ?: 0,
                dirId = playListInfo?.dirid ?: 0,
                title = playListInfo?.title.orEmpty(),
                description = playListInfo?.desc.orEmpty(),
                imgUrl = playListInfo?.picurl.orEmpty(),
                songNum = playListInfo?.songnum ?: 0,
                creator = creatorInfo,
                songs = songList,
                creatorIsSelf = creatorIsSelf,
                orderNum = playListInfo?.ordernum ?: 0,
                listenerNum = playListInfo?.listennum ?: 0
            )
        }
    }

    /**
     * Sends the new name and description together in one request and returns nothing on success.
     * It throws on a null body or a non-zero retCode.
     */
    suspend fun update(playlistId: Int, newName: String, newDesc: String) = withContext(Dispatchers.IO) {
        val response = request<PlayListBaseRspDTO>(
            "music.musicasset.PlaylistBaseWrite",
            "EditPlaylist",
            "PlaylistRepo",
            "dirId" to playlistId,
            "mask" to 3,
            "dirNewName" to newName,
            "dirNewDesc" to newDesc
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            if (response.retCode != 0) {
                throw Exception(response.msg.toString())
            }
        }
    }

    /**
     * Either returns true or throws; a false result is never produced.
     */
    suspend fun delete(dirId: Int): Boolean = withContext(Dispatchers.IO) {
        val response = request<PlayListBaseRspDTO>(
            "music.musicasset.PlaylistBaseWrite",
            "DelPlaylist",
            "PlaylistRepo",
            "dirId" to dirId
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            if (response.retCode != 0) {
                throw Exception(response.msg.toString())
            }
        }
        // By this point retCode is already known to be 0, so this branch always yields true.
        return@withContext when (response.retCode) {
            0 -> true
            else -> throw Exception(response.msg.toString())
        }
    }

    /**
     * A song with a positive qqSongId whose type is not 21 is sent by id and type. Any other song
     * is sent as type 5 with its name, singer and Base64-encoded file path.
     */
    suspend fun favorSong(playlistId: Long, info: SongInfo) = withContext(Dispatchers.IO) {
        val response = request<FavorReqDTO>(
            "music.musicasset.PlaylistDetailWrite",
            "AddSonglist",
            "PlaylistRepo",
            "dirId" to playlistId,
            "v_songInfo" to mutableListOf(
                if (info.qqSongId > 0 && info.type != 21) {
                    mapOf(
                        "songId" to info.qqSongId,
                        "songType"  to info.type
                    )
                } else {
                    mapOf(
                        "songId" to 0,
                        "songType" to 5,
                        "songName" to info.name,
                        "singerName" to info.singer,
                        "songUrl" to Response2.encodeBase64(info.filePath)
                    )
                }
            )
        )
        // Only a null body fails here; the FavorReqDTO retCode is compared only in unFavorSongs.
        if (response == null) {
            throw Exception("NO DATA")
        }
        return@withContext
    }

    /**
     * Removes all songs in one request. The song entries keep the order of list.
     */
    suspend fun unFavorSongs(playlistId: Long, list: List<SongInfo>) = withContext(Dispatchers.IO) {
        val response = request<FavorReqDTO>(
            "music.musicasset.PlaylistDetailWrite",
            "DelSonglist",
            "PlaylistRepo",
            "dirId" to playlistId,
            "v_songInfo" to list.map {
                // Removal chooses the descriptive form on qqSongId alone. For example, a song with
                // qqSongId 123 and type 21 is added descriptively but removed by id 123 and type
                // 21.
                if (0 >= it.qqSongId) {
                    mapOf(
                        "songId" to 0,
                        "songType" to 5,
                        "songName" to it.name,
                        "singerName" to it.singer,
                        "songUrl" to Response2.encodeBase64(it.filePath)
                    )
                } else {
                    mapOf(
                        "songId" to it.qqSongId,
                        "songType" to it.type
                    )
                }
            }
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            // Here retCode is compared as the string "0". Any other value is logged and reported
            // only as "Server Error".
            if (response.retCode != "0") {
                MLog.e(TAG, "Server Error retCode=${response.retCode}")
                throw Exception("Server Error")
            }
        }
    }

    /**
     * Single-song form of unFavorSongs, using the same id rule. It fails only when the body is
     * null.
     */
    suspend fun unFavorSong(playlistId: Long, info: SongInfo) = withContext(Dispatchers.IO) {
        val response = request<FavorReqDTO>(
            "music.musicasset.PlaylistDetailWrite",
            "DelSonglist",
            "PlaylistRepo",
            "dirId" to playlistId,
            "v_songInfo" to mutableListOf(
                if (0 >= info.qqSongId) {
                    mapOf(
                        "songId" to 0,
                        "songType" to 5,
                        "songName" to info.name,
                        "singerName" to info.singer,
                        "songUrl" to Response2.encodeBase64(info.filePath)
                    )
                } else {
                    mapOf(
                        "songId" to info.qqSongId,
                        "songType" to info.type
                    )
                }
            )
        )
        if (response == null) {
            throw Exception("NO DATA")
        }
        return@withContext
    }

    /**
     * Batch form of favorSong, using the same rule per song, with all songs sent in one
     * AddSonglist request.
     */
    suspend fun favorSongs(playlistId: Long, list: List<SongInfo>) = withContext(Dispatchers.IO) {
        val response = request<FavorReqDTO>(
            "music.musicasset.PlaylistDetailWrite",
            "AddSonglist",
            "PlaylistRepo",
            "dirId" to playlistId,
            "v_songInfo" to list.map {
                if (it.qqSongId > 0 && it.type != 21) {
                    mapOf(
                        "songId" to it.qqSongId,
                        "songType"  to it.type
                    )
                } else {
                    mapOf(
                        "songId" to 0,
                        "songType" to 5,
                        "songName" to it.name,
                        "singerName" to it.singer,
                        "songUrl" to Response2.encodeBase64(it.filePath)
                    )
                }
            }.toMutableList()
        )
        // Like favorSong, only a null body throws; a non-zero server code is not examined.
        if (response == null) {
            throw Exception("NO DATA")
        }
        return@withContext
    }

    /**
     * All ids go in one request. A non-zero result throws with the result and reason joined as
     * "result: reason".
     */
    suspend fun favorPlayList(ids: List<Long>) = withContext(Dispatchers.IO) {
        val response = request<CancelFavorReqDTO>(
            "music.musicasset.PlaylistFavWrite",
            "FavPlaylist",
            "PlaylistRepo",
            "v_playlistId" to ids
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            if (response.result != 0) {
                throw Exception("${response.result}: ${response.reason}")
            }
        }
        return@withContext
    }

    /**
     * Mirror of favorPlayList with CancelFavPlaylist, using the same success rule and error
     * message.
     */
    suspend fun cancelfavorPlayList(ids: List<Long>) = withContext(Dispatchers.IO) {
        val response = request<CancelFavorReqDTO>(
            "music.musicasset.PlaylistFavWrite",
            "CancelFavPlaylist",
            "PlaylistRepo",
            "v_playlistId" to ids
        )
        if (response == null) {
            throw Exception("NO DATA")
        } else {
            if (response.result != 0) {
                throw Exception("${response.result}: ${response.reason}")
            }
        }
        return@withContext
    }

    /**
     * Returns the comment count for this playlist. The id is sent as a string under biz_type 3,
     * and only the first entry of the response list is read.
     */
    suspend fun getPlayListState(playlistId: Long): Long = withContext(Dispatchers.IO) {
        val response = request<AlbumCommentCntDTO>(
            "GlobalComment.GlobalCommentReadServer",
            "GetCommentCount",
            "歌单评论数量",
            "request_list" to listOf(
                mapOf(
                    "biz_type" to 3,
                    "biz_id" to playlistId.toString()
                )
            )
        )
        // There is no null check here. A null body or an empty responseList makes this line throw
        // instead of returning a count.
        return@withContext response.responseList[0].count
    }

}
