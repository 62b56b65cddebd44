/*
 * Builds an XML request that describes a local song and its audio fingerprint, sends it from a
 * background coroutine and hands the raw response text to a callback on the main thread.
 * sendRequest collects fixed and song-specific fields through LyricRequest, wraps them in a root
 * element, and posts the result to URL through the injected fetcher. An exception during the fetch
 * is reported as an empty string, so callers get one callback for both success and failure.
 */
package com.tencent.qqmusic.business.userdata.localmatch.fingerprint

import app.lyric.LyricRequest
import app.request.xml2.addCommonParams
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FingerPrintRequest(private val fetcher: CGIFetcher) {

    fun sendRequest(info: SongInfo?, fingerPrint: String, spcounts: Long, onResult: (String) -> Unit) {
        val request = LyricRequest().apply {
            addCommonParams()
            addRequestXml("operType", 1)
            addRequestXml("name", "", false)
            // When info is null, all song fields are left out and only the fixed fields and the
            // fingerprint are sent.
            info?.let {
                addRequestXml("duration", info.duration)
                // Integer division drops the remainder, so a duration of 215500 gives 215.
                addRequestXml("totalPlayTime", info.duration / 1000)
                addRequestXml("song", info.name, true)
                addRequestXml("singer", info.singer, true)
                addRequestXml("album", info.album, true)
                addRequestXml("file", info.fileName, true)
                addRequestXml("path", info.filePath, true)
            }
            addRequestXml("rate", 4000)
            addRequestXml("requestID", 0)
            addRequestXml("startTime", 10000)
            addRequestXml("format", "SP", false)
            addRequestXml("clipPlayTime", 10000)
            addRequestXml("qrc", 1)
            addRequestXml("version", 2)
            addRequestXml("spcounts", spcounts)
            addRequestXml("fromtag", 0)
            addRequestXml("fingerprint", fingerPrint, false)
        }

        // The fetch runs on the IO dispatcher, so sendRequest returns at once; both paths switch
        // back to Main before calling onResult.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                MLog.d(TAG, "begin send request...")
                val resp = fetcher.xml(
                    URL,
                    "<root>" + request.getRequestXml() + "</root>",
                    "音频指纹匹配"
                )
                withContext(Dispatchers.Main) {
                    onResult.invoke(resp)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onResult.invoke("")
                }
            }
        }
    }

    companion object {
        private const val TAG = "FingerPrintRequest"
        private const val URL = "https://music.example/lyric/fcgi-bin/audio_fingerprint_new"
    }
}
