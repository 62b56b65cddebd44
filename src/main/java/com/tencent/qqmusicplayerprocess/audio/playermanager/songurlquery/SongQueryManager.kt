/*
 * Resolves a playable or downloadable URL for a song by sending a vkey request through CGIFetcher
 * and reporting the outcome to a registered callback. Callers register listeners, then call a
 * start method. Each start method launches a coroutine that runs doSongQuery, which builds the
 * request, may send it a second time, parses the reply into GetVKeyDTO, picks a URL and calls
 * onSongQuerySuccess or onSongQueryFail. Play queries first check the network type; if that check
 * fails, they stop playback and fail with code 11.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery

import com.google.gson.JsonParseException
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.block.NetworkBlock
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper
import com.tencent.qqmusic.login.manager.UserManager
import music.vkey.dto.GetVKeyDTO
import music.vkey.dto.SongQueryCallback
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class SongQueryManager(
    private val fetcher: CGIFetcher,
    private val logger: Logger
) : CoroutineScope {

    /**
     * The SupervisorJob keeps one failed query coroutine from cancelling the scope or other
     * queries. Uncaught exceptions go to LoggingExceptionHandler, which only logs them.
     */
    override val coroutineContext =
        SupervisorJob() + Dispatchers.Default + LoggingExceptionHandler(this)

    /**
     * Listeners are held weakly, so once one is collected, get() returns null and results are
     * silently dropped. Setting a listener again replaces the previous one.
     */
    private var downloadListener: WeakReference<SongQueryCallback>? = null
    private var playListener: WeakReference<SongQueryCallback>? = null

    companion object {
        private const val TAG = "SongQueryManager"
    }

    fun setDownloadListener(listener: SongQueryCallback) {
        this.downloadListener = WeakReference(listener)
    }

    fun setPlayListener(l: SongQueryCallback) {
        this.playListener = WeakReference(l)
    }

    fun startSongDownloadQuery(song: SongInfo) {
        MLog.d(TAG, "startSongDownloadQuery")
        launch {
            supervisorScope {
                doSongQuery(song, true)
            }
        }
    }

    fun startSongPlayQuery(song: SongInfo) {
        MLog.d(TAG, "startSongPlayQuery")
        launch {
            supervisorScope {
                // The context can be null when no last activity reference exists; it is passed on
                // unchanged.
                val context = BaseActivity.getLastRef().get()
                if (NetworkBlock.checkNetworkType(context, true)) {
                    doSongQuery(song, false)
                } else {
                    MLog.e(TAG, "cannot play in mobile network")
                    // A failure to stop playback is ignored so that the failure callback below
                    // still runs.
                    try {
                        MusicPlayerHelper.getInstance().stop()
                    } catch (_: Exception) {

                    }
                    playListener?.get()?.onSongQueryFail(song, 11)
                }
            }
        }
    }

    private suspend fun doSongQuery(song: SongInfo, isDownload: Boolean = false) {
        MLog.d(TAG, "doSongQuery")
        // The listener is read once here, so a listener set after this point does not receive this
        // query's result.
        val songQueryCallback = if (isDownload) downloadListener?.get() else playListener?.get()
        try {
            val result = withContext(Dispatchers.Default) {

                // The filename is the text after the first '/'; for example "a/b/c.m4a" gives
                // "b/c.m4a". With no '/', indexOf returns -1 and the whole playUrl is used.
                val filename = song.playUrl.substring(song.playUrl.indexOf('/') + 1)
                val queryMethod = if (isDownload) "music.vkey.GetDownUrl" else "music.vkey.GetVkey"
                val queryName = if (isDownload) "CgiGetDownUrl" else "UrlGetVkey"

                // The same pairs are spread into createRequest for both the first send and the
                // retry.
                val requestBuilder = arrayOf(
                    "guid" to Util4Phone.getUUID(GlobalContext.getContext()),
                    "uin" to UserManager.getInstance(GlobalContext.getContext()).userUin,
                    "downloadfrom" to 1,
                    "ctx" to 1,
                    "referer" to "music.example",
                    "scene" to if (isDownload) 1 else 0,
                    "songtype" to intArrayOf(SongInfoMapper.mapSourceType(song.type)),
                    "songmid" to arrayOf(song.mid ),
                    "filename" to arrayOf(filename)
                )

                try {
                    val response = fetcher.sendRequest(
                        queryMethod, queryName, "GetVKey",
                        fetcher.createRequest(queryMethod, queryName, null, *requestBuilder)
                    )
                    val code = response.get("request").asJsonObject.get("code").asInt
                    var data = response.get("request").asJsonObject.get("data")
                    // Send the request once more when the retry interceptor asks for it
                    if (fetcher.retryInterceptor.intercept(queryMethod, queryName, code)) {
                        fetcher.logger.info("CGIFetcher", "Intercepted.")
                        data = fetcher.sendRequest(
                            queryMethod, queryName, "GetVKey",
                            fetcher.createRequest(queryMethod, queryName, null, *requestBuilder)
                        ).get("request").asJsonObject.get("data")
                    }
                    fetcher.gson.fromJson(data, GetVKeyDTO::class.java)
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

            // Only the first midurlinfo entry is used. An empty list makes get(0) throw, and a
            // null list gives a null entry; both end as failure code 1.
            val singleSongURL = result.midurlinfo?.get(0)
            val url: String? = if (NetworkUtils.isWifiConnected()) {
                singleSongURL?.wifiurl
            } else {
                singleSongURL?.flowurl
            }
            // purl is the fallback when the network-specific URL is null or empty. For example, on
            // Wi-Fi with wifiurl "" and purl "x", finalUrl is "x".
            val finalUrl = if (url.isNullOrEmpty()) {
                singleSongURL?.purl
            } else {
                url
            }
            MLog.d(TAG, "doSongQuery url = $finalUrl")
            if (finalUrl.isNullOrEmpty()) {
                // A result of 104003 maps to failure code 12. Any other result, including a null
                // entry, maps to code 1.
                when (singleSongURL?.result) {
                    104003 -> {
                        songQueryCallback?.onSongQueryFail(song, 12)
                    }
                    else -> songQueryCallback?.onSongQueryFail(song, 1)
                }
            } else {
                songQueryCallback?.onSongQuerySuccess(song, finalUrl)
            }
        } catch (e: Exception) {
            // Any exception from building, sending, parsing or choosing the URL is logged and
            // reported as failure code 1.
            logger.error(TAG, "", e)
            songQueryCallback?.onSongQueryFail(song, 1)
        }
    }

    private class LoggingExceptionHandler(private val songQueryManager: SongQueryManager) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * This handler sees only exceptions that escape doSongQuery. It logs them and fires no
         * callback.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            songQueryManager.logger.error(TAG, "", exception)
        }
    }
}
