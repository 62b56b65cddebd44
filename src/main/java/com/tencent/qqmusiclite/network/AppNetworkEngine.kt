/*
 * Implements INetworkEngine on top of the Network singleton. Each entry point first refuses to
 * send while the app's offline mode is on. It then builds a Request with one of the create
 * helpers. The blocking variants wait in runBlocking on sendRequest, while the callback variant
 * hands its listener straight to Network. byWns decides per request whether the WNS channel is
 * used, based on client availability, the network-monitor preference and the Mode. Payloads arrive
 * as RawBaseInfo, produced by Request.getDataObject, and are returned as a UTF-8 string, empty
 * when there are no bytes.
 */
package com.tencent.qqmusiclite.network

import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import com.tencent.qqmusic.innovation.network.wns.WnsManager
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusic.network.INetworkEngine.Callback
import com.tencent.qqmusic.network.INetworkEngine.Mode
import com.tencent.qqmusic.network.INetworkEngine.OfflineModeException
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class AppNetworkEngine : INetworkEngine {
    @Throws(OfflineModeException::class, InterruptedException::class)
    override fun get(url: String, traceId: String): String {
        MLog.i(TAG, "get: $traceId, $url")
        // The offline check runs before any request is built, so in offline mode nothing reaches
        // Network and the caller gets OfflineModeException instead of a string.
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            MLog.i(TAG, "本地模式已经打开")
            throw OfflineModeException()
        }
        val request = createGetRequest(url, traceId)
        // Blocks the calling thread until the listener fires. A network error is thrown as an
        // IOException.
        return runBlocking { sendRequest(request, traceId).str() }
    }

    /**
     * Mode is passed through here, so the caller can force Encrypt or Clear routing instead of the
     * host-based Auto choice the other entry points use.
     */
    override fun post(url: String, traceId: String, content: String, contentType: String, mode: Mode): String {
        MLog.i(TAG, "post: $traceId")
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            MLog.i(TAG, "本地模式已经打开")
            throw OfflineModeException()
        }
        val request = createPostRequest(url, traceId, content, contentType, mode = mode)
        return runBlocking { sendRequest(request, traceId).str() }
    }

    @Throws(OfflineModeException::class, InterruptedException::class)
    override fun postContentByteArray(
        url: String,
        traceId: String,
        contentByteArray: ByteArray,
        contentType: String,
        map: Map<String, String>?,
    ): String {
        MLog.i(TAG, "postBytes: $traceId")
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            MLog.i(TAG, "本地模式已经打开")
            throw OfflineModeException()
        }
        // Picks the ByteArray overload of createPostRequest; compression stays off and routing
        // uses Auto.
        val request = createPostRequest(url, traceId, contentByteArray, contentType, map)
        return runBlocking { sendRequest(request, traceId).str() }
    }

    @Throws(OfflineModeException::class, InterruptedException::class)
    override fun postLegacy(url: String, traceId: String, content: String, contentType: String): String {
        MLog.i(TAG, "postLegacy, $traceId")
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            MLog.i(TAG, "本地模式已经打开")
            throw OfflineModeException()
        }
        // This is the only path that sets compressed = true; routing uses Auto.
        val request = createPostRequest(url, traceId, content, contentType, compressed = true)
        return runBlocking { sendRequest(request, traceId).str() }
    }

    /**
     * Does not block and does not go through sendRequest, so isRetry is not cleared here and there
     * is no cancellation hook.
     */
    override fun post(url: String, traceId: String, content: String, contentType: String, callback: Callback) {
        MLog.i(TAG, "postWithCallback: $url, $traceId")
        if (UseCaseProvider.wxDispatcher.appModeManager.isOffline()) {
            MLog.i(TAG, "本地模式已经打开")
            // Offline mode is reported through the callback rather than thrown, and the method
            // returns without sending.
            callback.onFailure(OfflineModeException())
            return
        }

        val request = createPostRequest(url, traceId, content, contentType)
        Network.getInstance().sendRequest(
            request,
            object : OnResultListener.Stub() {
                override fun onError(code: Int, desc: String?) {
                    MLog.i(TAG, "onError($code, $desc), $traceId")
                    callback.onFailure(IOException("$code, $desc"))
                }

                override fun onSuccess(response: CommonResponse) {
                    // A payload that is not a RawBaseInfo gives null here and is reported as "",
                    // matching the Empty fallback of the blocking path.
                    val str = (response.data as? RawBaseInfo)?.str()
                    MLog.i(TAG, "onSuccess: $traceId")
                    callback.onSuccess(str ?: "")
                }
            },
        )
    }

    /**
     * onError resumes with an IOException, as the callback variant reports it; a non-RawBaseInfo
     * payload resumes with RawBaseInfo.Empty.
     */
    private suspend fun sendRequest(request: BaseCgiRequest, traceId: String): RawBaseInfo {
        // Every blocking entry point clears isRetry on its request before sending.
        request.isRetry = false
        return suspendCancellableCoroutine { cont ->
            val taskId = Network.getInstance().sendRequest(
                request,
                object : OnResultListener.Stub() {
                    override fun onError(code: Int, desc: String?) {
                        MLog.i(TAG, "onError($code, $desc), $traceId")
                        // The isActive check means a listener firing after cancellation, or a
                        // second time, does not try to resume the continuation again.
                        if (cont.isActive) {
                            cont.resumeWithException(IOException("$code, $desc"))
                        }
                    }

                    override fun onSuccess(response: CommonResponse) {
                        MLog.i(TAG, "onSuccess: $traceId")
                        if (cont.isActive) {
                            cont.resume((response.data as? RawBaseInfo) ?: RawBaseInfo.Empty)
                        }
                    }
                },
            )
            // If the waiting coroutine is cancelled, for example when the thread blocked in
            // runBlocking is interrupted, the task id returned by sendRequest is used to cancel
            // the network task.
            cont.invokeOnCancellation {
                Network.getInstance().cancelTask(taskId)
            }
        }
    }

    private fun createGetRequest(url: String, cid: String): BaseCgiRequest {
        val byWns = byWns(url)
        return Request().apply {
            setUrl(url)
            setCid(cid)
            // 0 is set for GET; both post builders set 1.
            httpMethod = 0
            if (byWns) {
                // getUrlForWns returns its argument unchanged, so the WNS URL equals the plain
                // URL.
                setWnsUrl(getUrlForWns(url))
                isRelyWns = true
            } else {
                isRelyWns = false
            }
        }
    }

    private fun createPostRequest(
        url: String,
        cid: String,
        postContent: String,
        contentType: String,
        map: Map<String, String>? = null,
        mode: Mode = Mode.Auto,
        compressed: Boolean = false,
    ): BaseCgiRequest {
        val byWns = byWns(url, mode)
        return Request().apply {
            setUrl(url)
            setCid(cid)
            setPostContent(postContent)
            httpMethod = 1
            heads[ContentTypeHeader] = contentType
            // The map entries are written after Content-Type, so a map key named Content-Type
            // replaces the contentType argument.
            map?.forEach { (k, v) -> heads[k] = v }
            setCompressed(compressed)
            if (byWns) {
                setWnsUrl(getUrlForWns(url))
                isRelyWns = true
            } else {
                isRelyWns = false
            }
        }
    }

    /**
     * Same steps as the String overload; only the body type differs.
     */
    private fun createPostRequest(
        url: String,
        cid: String,
        postContent: ByteArray,
        contentType: String,
        map: Map<String, String>? = null,
        mode: Mode = Mode.Auto,
        compressed: Boolean = false,
    ): BaseCgiRequest {
        val byWns = byWns(url, mode)
        return Request().apply {
            setUrl(url)
            setCid(cid)
            setPostContent(postContent)
            httpMethod = 1
            heads[ContentTypeHeader] = contentType
            map?.forEach { (k, v) -> heads[k] = v }
            setCompressed(compressed)
            if (byWns) {
                setWnsUrl(getUrlForWns(url))
                isRelyWns = true
            } else {
                isRelyWns = false
            }
        }
    }

    private fun getUrlForWns(url: String): String {
        return url
    }

    /**
     * Returns false whenever the WNS client is null or unavailable, or the network-monitor
     * preference is on, whatever the mode. Otherwise Auto is true only if the URL contains one of
     * WnsUrls, for example any URL containing stat.y.qq.com. Clear always gives false and Encrypt
     * always gives true.
     */
    private fun byWns(url: String, mode: Mode = Mode.Auto): Boolean {
        val wns = WnsManager.getInstance().client
        if (wns == null || !wns.isServiceAvailable || MusicPreferences.getInstance().allowNetworkMonitor()) {
            MLog.i(TAG, "Wns not ready")
            return false
        }
        return when (mode) {
            Mode.Auto -> WnsUrls.any { url.contains(it) }
            Mode.Clear -> false
            Mode.Encrypt -> true
        }
    }

    companion object {
        /**
         * Matched as substrings anywhere in the URL, not only in the host part.
         */
        val WnsUrls = listOf("mt.y.qq.com", "stat.y.qq.com")
        const val ContentTypeHeader = "Content-Type"
        const val TAG = "AppNetwork"
    }
}
