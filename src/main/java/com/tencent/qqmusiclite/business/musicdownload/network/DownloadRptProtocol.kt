/*
 * Reports a song download to a server endpoint and hands the parsed pay info to a callback on the
 * main thread. Both entry points decide whether a report is due and which quality codes to send,
 * then call sendRequest. sendRequest adds most XML fields at once, then in an IO coroutine adds
 * the login fields, posts the request through the CGIFetcher and parses the reply into
 * DownloadPayInfo. Any exception in that coroutine gives the callback null.
 */
package com.tencent.qqmusiclite.business.musicdownload.network

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.push.AuthstManager
import com.tencent.qqmusiccommon.util.JsonUtil
import app.bitrate.util.SongDownloadTask
import app.download.vip.protocol.DownloadPayInfo
import app.di.UseCaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 *  Protocol to register download music information
 */
class DownloadRptProtocol(
    private val fetcher: CGIFetcher,
) {

    companion object {}

    /**
     * @param task Download task
     * @param handleResponse Response data callback
     */
    fun reportDownloadStatus(task: SongDownloadTask, handleResponse: (DownloadPayInfo?) -> Unit) {
        val uin = UseCaseProvider.wxDispatcher.combinedAccountManager.uin
        val isLogin = UseCaseProvider.wxDispatcher.combinedAccountManager.isLogin
        // All four conditions must hold: not pay-downloadable, a non-blank uin, not logged in, and
        // quality of 6 or more. It then sends fixed codes 2 and 10 instead of the mapped ones.
        // Otherwise nothing is sent and handleResponse is never called.
        if (!task.canPayDownload() && uin.isNullOrBlank().not() && isLogin.not() && task.quality >= 6) {
            sendRequest(task, 2, 10, handleResponse)
        }
    }

    /**
     * 通知下载状态
     *
     * @param task Download task
     * @param handleResponse Response data callback
     */
    fun notifyBeginDownload(task: SongDownloadTask?, handleResponse: (DownloadPayInfo?) -> Unit) {
        val songInfo = task?.songInfo
        // A null task, a null songInfo or no network skips the request silently, so the callback
        // is not invoked.
        if (task != null && songInfo != null && ApnManager.isNetworkAvailable()) {
            MLog.i(
                "DownloadRptProtocol",
                "[notifyBeginDownload]  ${task.backupDir} switch:${songInfo.switch}",
            )
            val songRate = task.quality
            // The same quality feeds both mappers; for example, quality 5 gives qtype 1 and
            // songrate 6.
            sendRequest(task, toQType(songRate), toSongRate(songRate), handleResponse)
        }
    }

    /**
     * send download network protocol
     *
     * @param task Download task
     * @param qType Quality type
     * @param songRate Song quality
     * @param handleResponse Response data callback
     */
    fun sendRequest(
        task: SongDownloadTask,
        qType: Int,
        songRate: Int,
        handleResponse: (DownloadPayInfo?) -> Unit,
    ) {
        val request = XmlRequest()
        request.addRequestXml(
            "ct",
            QQMusicConfig.getCt(),
        )
        request.addRequestXml(
            "cv",
            QQMusicConfig.getAppVersion(),
        )
        // If reading the UUID throws, the three device id fields are simply left out and the
        // request still goes ahead.
        try {
            val udid = Util4Phone.getUUID(GlobalContext.context)
            request.addRequestXml("OpenUDID", udid, false)
            request.addRequestXml("OpenUDID2", udid, false)
            request.addRequestXml("udid", udid, false)
        } catch (e: Exception) {
        }
        val songInfo: SongInfo = task.songInfo
        request.addRequestXml("tmeAppID", "YOUR_TME_APP_ID", false)
        request.addRequestXml("qq", UseCaseProvider.wxDispatcher.combinedAccountManager.uin, false)
        request.addRequestXml("cid", 381)
        request.addRequestXml("songid", songInfo.id)
        request.addRequestXml("songtype", songInfo.serverType)
        val payDownload = songInfo.payDownload
        // A positive payDownload overrides the caller's qType with 0 and sets iadddown to 1.
        request.addRequestXml(
            "qtype",
            if (payDownload > 0) {
                0
            } else {
                qType
            },
        )
        request.addRequestXml("iadddown", if (payDownload > 0) 1 else 0)
        // isbuy carries the raw payDownload value, not a 0/1 flag.
        request.addRequestXml("isbuy", payDownload)
        request.addRequestXml("isonly", 0)
        request.addRequestXml("songrate", songRate)
        request.addRequestXml("downloadfrom", 0)
        request.addRequestXml("ctx", 1)
        // This coroutine keeps adding to request after sendRequest has returned, so the callback
        // always arrives later, on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val getAuthstByUin =
                    AuthstManager.getAuthstByUin()
                request.addRequestXml(
                    "tmeLoginType",
                    getAuthstByUin.loginType,
                )
                val authst = AuthstManager.getAuthstByUin().authst
                request.addRequestXml(
                    "authst",
                    authst,
                    false,
                )
                // The auth token is masked in the log output
                val loggedXml = request.requestXml
                // When the token is null or empty, the XML is logged without any replacement.
                MLog.i(
                    "DownloadRptProtocol",
                    "request -> " + if (authst.isNullOrEmpty()) loggedXml else loggedXml.replace(authst, "***"),
                )
                // The body is every field added so far, wrapped in a root element.
                val xml =
                    fetcher.xml(
                        "https://api.example/base/fcgi-bin/fcg_music_downloadinfo_rpt.fcg",
                        "<root>" + request.requestXml + "</root>",
                        "获取下载配额",
                    )
                MLog.d("DownloadRptProtocol", "response -> $xml")
                // The reply text is parsed as JSON into DownloadPayInfo.
                val payInfo = JsonUtil.fromJsonString(DownloadPayInfo::class.java, xml)
                withContext(Dispatchers.Main) {
                    handleResponse(payInfo)
                }
            } catch (e: Exception) {
                // Failures in the auth lookup, the fetch or the parsing all end up here.
                withContext(Dispatchers.Main) {
                    handleResponse(null)
                }
            }
        }
    }

    // Maps the task quality to the reported quality type
    fun toQType(songRate: Int) =
        when (songRate) {
            // Quality 4 maps to 0 and 5 maps to 1. Every other value, including 6, maps to 3.
            4 -> 0
            5 -> 1
            else -> 3
        }

    // Maps the task quality to the reported song rate
    fun toSongRate(songRate: Int) =
        when (songRate) {
            // Qualities 6 and 12 both give 10. Any unlisted value falls back to 3, the same result
            // as quality 4.
            0 -> 4
            4 -> 3
            5 -> 6
            6 -> 10
            11 -> 11
            12 -> 10
            else -> 3
        }
}
