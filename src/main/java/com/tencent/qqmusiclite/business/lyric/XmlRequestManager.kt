/*
 * Posts XML-wrapped requests through the injected fetcher to three endpoints and turns the replies
 * into results. The suspend song-count call lets failures propagate to its caller. The two
 * callback methods fetch on the IO dispatcher in GlobalScope, then switch to Main. They report
 * failure as null or an empty string.
 */
package com.tencent.qqmusiclite.business.lyric

import app.data.entity.SearchResultResponse
import album.AlbumRequest
import album.AlbumTask
import app.request.xml2.addCommonParams
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class XmlRequestManager(private val fetcher: CGIFetcher) {

    companion object {}


    /**
     * 获取专辑歌曲数量
     */
    suspend fun fetchSongCount(albumIdList: Long): Int {
        val request = XmlRequest()
        request.setCID(205360630)
        request.addRequestXml("albumidlist", albumIdList)
        val urlResult = fetcher.xml(
            "https://c6.music.example/musichall/fcgi-bin/fcg_get_song_num_by_ids.fcg",
            "<root>${request.requestXml}</root>",
            "获取歌曲数量"
        )
        val jsonResult = JSONObject(urlResult)
        // If "data" is absent, the call on its null result throws; if "albuminfo" is absent, the
        // elvis throws, so the caller sees an exception either way.
        val infos = jsonResult.optJSONObject("data").optJSONArray("albuminfo")
            ?: throw Exception()
        // Only the first album entry is read, so an empty array throws, and a missing "num" yields
        // -1.
        return infos.getJSONObject(0).optInt("num", -1)
    }

    /**
     * 加载歌手收藏数据
     * @param isOwner 为 true 时 reqtype 为 2，否则为 3
     * @param encryptedUin 加密过的Uin
     * @param onResult 在主线程回调请求结果，失败时为 null
     */
    fun loadSingerFavorData(
        isOwner: Boolean,
        encryptedUin: String,
        onResult: (SearchResultResponse?) -> Unit
    ) {
        val request = XmlRequest()
        request.addCommonParams()
        request.setCID(205360956)
        request.addRequestXml("userid", encryptedUin, false)
        // Owners get reqtype 2 and everyone else gets 3; nothing else in the request differs
        // between the two.
        if (isOwner) {
            request.addRequestXml("reqtype", 2)
        } else {
            request.addRequestXml("reqtype", 3)
        }
        request.addRequestXml("sin", 0)
        request.addRequestXml("ein", 20)
        // Sent in whole seconds, so 1700000000123 ms becomes 1700000000.
        request.addRequestXml("local_time", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        GlobalScope.launch(Dispatchers.IO) {
            var response: SearchResultResponse?
            try {
                val urlResult = fetcher.xml(
                    "https://c6.music.example/fav/fcgi-bin/fcg_get_profile_order_asset.fcg",
                    "<root>${request.requestXml}</root>",
                    "获取歌手收藏"
                )
                val result = SearchResultResponse()
                result.parse(urlResult)
                response = result
            } catch (e: Exception) {
                response = null
            }
            // The callback runs once on Main, whether the fetch succeeded or failed.
            withContext(Dispatchers.Main) {
                onResult(response)
            }
        }
    }

    /** 下载专辑信息，失败时回调空字符串 */
    fun requestDownloadAlbum(albumObject: AlbumTask, onResult: (String) -> Unit) {
        val request = AlbumRequest(albumObject)
        request.addCommonParams()
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception yields "", so the callback still fires exactly once on Main.
            val response = try {
                fetcher.xml(
                    "https://c.music.example/rcmusic/fcgi-bin/imusic",
                    "<root>${request.requestXml}</root>",
                    "下载专辑信息"
                )
            } catch (e: Exception) {
                ""
            }
            withContext(Dispatchers.Main) {
                onResult(response)
            }
        }
    }
}
