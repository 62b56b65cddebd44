/*
 * Runs one attempt of a CGI request, decides whether another attempt is wanted, and reports the
 * outcome. requestOnce picks the transport for the attempt: WNS or HTTPDNS on the first attempt,
 * plain HTTP afterwards. It stores the raw response and timings in the caller's State, and
 * checkResponse turns that into a success or failure state. needRetry combines the engine's
 * network status, the request's own retry flag and the attempt counter. reportToBeacon flattens a
 * finished State into a string map and posts it to a background handler thread, which sends it to
 * the beacon UserAction event named cgi.
 */
package com.tencent.qqmusic.innovation.network.task

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.tencent.beacon.event.UserAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.http.HttpResponseWrapper
import com.tencent.qqmusic.innovation.network.http.OkHttpExecutor
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.response.ResponseBodyProcessor
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult
import com.tencent.qqmusic.innovation.network.utils.Util
import com.tencent.qqmusic.innovation.network.wns.WnsCmdManager
import com.tencent.qqmusic.innovation.network.wns.WnsExecutor
import com.tencent.qqmusic.innovation.network.wns.WnsManager
import com.tencent.qqmusic.innovation.network.wns.WnsResponseWrapper
import com.tencent.wns.client.inte.WnsAsyncHttpResponse
import okhttp3.Response
import java.util.Random

/**
 * CGI请求工具
 * 用于cgi请求
 */
internal object CgiHelper {

    const val TAG = "CgiTask"
    /**
     * Retry ceiling compared against State.counter in needRetry; maxRetries allows one more when
     * WNS was tried, because that attempt also increments the counter.
     */
    private const val MAX_RETRIES = 3
    private val random = Random()

    // MSG_REPORT 汇报消息
    // LAST_REQUEST_TYPE_ 上一次请求类型  1 WNS,2 HTTP,3 HTTPDNS
    private const val MSG_REPORT = 0
    /**
     * These values are stored in State.lastRequestType and sent as the by field of the report; 0
     * means no attempt has set it yet.
     */
    private const val LAST_REQUEST_TYPE_WNS = 1
    private const val LAST_REQUEST_TYPE_HTTP = 2
    private const val LAST_REQUEST_TYPE_HTTPDNS = 3

    // STATE_ 请求状态
    private const val STATE_INIT = 0 // 初始
    /**
     * requestOnce treats STATE_INIT as the first attempt, so a State must start fresh for the
     * HTTPDNS or WNS path to be taken.
     */
    private const val STATE_FAIL = -1 // 失败
    private const val STATE_SUCCESS_WITH_WNS = 1// WNS 请求成功
    private const val STATE_SUCCESS_WITH_HTTP = 2// HTTP 请求成功
    private const val STATE_SUCCESS_WITH_HTTPDNS = 3// HTTPDNS 请求成功

    private const val EVENT_NAME = "cgi"

    /**
     * Handler on its own looper thread, started when the object is first initialised; reports are
     * handled here, so the beacon call does not run on the request thread.
     */
    private val mH = object : Handler(
        HandlerThread("CgiHelper").apply {
            start()
        }.looper
    ) {
        override fun handleMessage(msg: Message) {
            try {
                // Exceptions are caught and logged so that one bad report cannot stop the shared
                // looper thread.
                handleMessageSafely(msg)
            } catch (e: Exception) {
                MLog.e(TAG, "", e)
            }
        }
    }

    /**
     * Mutable record shared by every attempt of one request: requestOnce overwrites the timing,
     * response and state fields on each attempt, while counter keeps growing.
     */
    class State(val request: BaseCgiRequest) {
        /**
         * 状态
         */
        var state: Int = STATE_INIT

        /**
         * 开始时间
         */
        var startTime: Long = 0L

        /**
         * 结束时间
         */
        var endTime: Long = 0L

        /**
         * 是否支持wns
         */
        var supportWns: Boolean = false

        /**
         * 最后一次请求类型
         */
        var lastRequestType: Int = 0

        /**
         * 开始时间，包括请求次数
         */
        var totalStart: Long = 0L

        /**
         * 结束时间，包括请求次数
         */
        var totalEnd: Long = 0L

        /**
         * 请求参数大小
         */
        var reqSize = 0

        /**
         * 响应大小
         */
        var responseSize = -1

        /**
         * http 状态码
         */
        var httpCode = 0

        /**
         * 扩展错误码
         */
        var errCode = 0

        /**
         * 错误信息
         */
        var errorMsg = ""

        /**
         * wns 错误码
         */
        var wnsCode = 0

        /**
         * 请求次数
         */
        var counter = 0

        var httpResponse: Response? = null

        var wnsResponse: WnsAsyncHttpResponse? = null

        /**
         * 最终处理后的结果，包括各种解密解压过程
         */
        var decodedResponse: ResponseProcessResult? = null

        val isWns: Boolean
            get() = lastRequestType == LAST_REQUEST_TYPE_WNS

        /**
         * Duration of the most recent attempt only, because requestOnce resets startTime on every
         * call; the report uses totalStart and totalEnd for the overall span.
         */
        fun cost(): Long = endTime - startTime
    }

    private fun maxRetries(state: State): Int {
        // Example: with supportWns true this gives 4, so counter values 1 to 4 still qualify for a
        // retry.
        return if (state.supportWns) MAX_RETRIES + 1 else MAX_RETRIES
    }

    /**
     * 是否支持wns请求
     */
    private fun byWns(request: BaseCgiRequest): Boolean {
        // All four conditions must hold: the engine's WNS module is on, WNS is enabled, the
        // request has a WNS URL or a supported WNS command, and the request opts in to relying on
        // WNS.
        return NetworkEngineManager.get().isWnsModleOn() &&
                WnsManager.getInstance().isWnsEnable() &&
                (!TextUtils.isEmpty(request.getWnsUrl()) || WnsCmdManager.supportWns(request)) &&
                request.isRelyWns()
    }

    /**
     * 是否需要重试
     */
    private fun needRetry(state: State): Boolean {
        // counter is already incremented when this runs. With MAX_RETRIES 3 and no WNS, the checks
        // after attempts 1, 2 and 3 pass and the check after attempt 4 fails, so there are at most
        // four HTTP attempts.
        return isNormal() &&
                isNeedReTry() &&
                state.request.isRetry() &&
                state.counter <= maxRetries(state)
    }

    private fun isNeedReTry() = NetworkEngineManager.get().getEngine().isNeedReTry()

    private fun isNormal() = NetworkEngineManager.get().getEngine().isNetNormal()

    /**
     * 解析响应结果
     */
    private fun checkResponse(state: State) {
        val request = state.request
        // Dispatches on the transport actually used; any other lastRequestType leaves the state at
        // STATE_FAIL, as set by requestOnce.
        if (state.lastRequestType == LAST_REQUEST_TYPE_WNS) {
            val wnsRsp = state.wnsResponse

            // Codes default to 0 when there is no response, and checkResponseCode rejects 0.
            state.httpCode = wnsRsp?.httpResponseCode ?: 0
            state.wnsCode = wnsRsp?.wnsCode ?: 0
            if (wnsRsp == null || checkResponseCode(state.httpCode)) {
                state.state = STATE_FAIL
                return
            }

            val result = ResponseBodyProcessor.process(wnsRsp, request)
            state.responseSize = wnsRsp.contentLength
            state.decodedResponse = result

            if (state.decodedResponse == null) {
                state.state = STATE_FAIL
                return
            }
            // A 2xx transport status is not enough: a negative result code parsed from the decoded
            // body also counts as failure.
            val resultCode = Util.parseResultCode(result?.body)
            if (resultCode < 0) {
                state.state = STATE_FAIL
                return
            }
            state.state = STATE_SUCCESS_WITH_WNS
        } else if (state.lastRequestType == LAST_REQUEST_TYPE_HTTP) {
            val okRsp = state.httpResponse

            state.httpCode = okRsp?.code ?: 0
            if (okRsp == null || checkResponseCode(state.httpCode)) {
                state.state = STATE_FAIL
                return
            }

            val body = okRsp.body
            // OkHttp reports -1 when the body length is unknown, for example with chunked
            // encoding, hence the fallback below to the decoded body size.
            state.responseSize = body?.contentLength()?.toInt() ?: 0

            val result = ResponseBodyProcessor.process(okRsp, request)
            if (state.responseSize <= 0) {
                state.responseSize = result?.body?.size ?: state.responseSize
            }
            state.decodedResponse = result

            if (result == null) {
                state.state = STATE_FAIL
                return
            }
            val resultCode = Util.parseResultCode(result.body)
            if (resultCode < 0) {
                state.state = STATE_FAIL
                return
            }
            state.state = STATE_SUCCESS_WITH_HTTP
        } else if (state.lastRequestType == LAST_REQUEST_TYPE_HTTPDNS) {
            val okRsp = state.httpResponse
            state.httpCode = okRsp?.code ?: 0
            if (okRsp == null || checkResponseCode(state.httpCode)) {
                state.state = STATE_FAIL
                return
            }
            val body = okRsp.body
            state.responseSize = body?.contentLength()?.toInt() ?: 0

            val result = ResponseBodyProcessor.process(okRsp, request)
            if (state.responseSize <= 0) {
                state.responseSize = result?.body?.size ?: state.responseSize
            }
            state.decodedResponse = result

            if (result == null) {
                state.state = STATE_FAIL
                return
            }
            val resultCode = Util.parseResultCode(result.body)
            if (resultCode < 0) {
                state.state = STATE_FAIL
                return
            }
            state.state = STATE_SUCCESS_WITH_HTTPDNS
        }
    }

    /**
     * 检查响应码
     */
    private fun checkResponseCode(statusCode: Int): Boolean {
        MLog.d(TAG, "checkResponseCode statusCode:$statusCode")
        // Returns true for a bad status: 200 and 299 pass, while 199 and 304 fail.
        return statusCode < 200 || statusCode >= 300
    }


    /**
     * Makes one attempt and returns true when the caller should call again with the same State.
     * The state is set to STATE_FAIL before sending, so an unknown transport or a thrown exception
     * leaves a failure rather than STATE_INIT.
     */
    @JvmStatic
    fun requestOnce(state: State): Boolean {
        val request = state.request
        // Only the first call on a fresh State sees STATE_INIT; every later call finds a success
        // or failure state and goes over plain HTTP.
        val httpDns = state.state == STATE_INIT
        state.startTime = System.currentTimeMillis()
        state.state = STATE_FAIL
        state.counter++

        val executeByHttpDns = NetworkEngineManager.get().getFilter().executeByHttpDNS(request.getUrl())!!
        // WNS is considered only on the first attempt, when the filter does not force HTTPDNS for
        // this URL and the random draw is at or above the engine percent. With a percent of 0.3, a
        // draw of 0.5 qualifies and 0.2 does not.
        if (
            !executeByHttpDns &&
            random.nextFloat() >= NetworkEngineManager.get().getPercent() &&
            httpDns
        ) {
            if (byWns(request)) {
                state.supportWns = true
                state.startTime = System.currentTimeMillis()
                val wnsRsp = requestByWns(request)
                state.wnsResponse = wnsRsp.rsp
                state.errorMsg = wnsRsp.error
                state.endTime = System.currentTimeMillis()
                state.lastRequestType = LAST_REQUEST_TYPE_WNS
                checkResponse(state)
                // A failed WNS attempt asks for another call without consulting needRetry; that
                // call runs over plain HTTP because the state is no longer STATE_INIT.
                if (state.state != STATE_SUCCESS_WITH_WNS) {
                    return true
                } else {
                    return false
                }
            }
        }
        state.startTime = System.currentTimeMillis()
        // Reached on the first attempt when WNS was skipped, which uses HTTPDNS, or on any later
        // attempt, which uses plain HTTP.
        val okRsp = if (httpDns) requestByHttpDNS(state) else requestByHttp(state)
        state.httpResponse = okRsp.httpResponse
        state.errorMsg = okRsp.errorMsg
        state.endTime = System.currentTimeMillis()
        state.lastRequestType = if (httpDns) LAST_REQUEST_TYPE_HTTPDNS else LAST_REQUEST_TYPE_HTTP
        checkResponse(state)
        if (state.state != STATE_SUCCESS_WITH_HTTP && state.state != STATE_SUCCESS_WITH_HTTPDNS) {
            val needRetry = needRetry(state)
            if (needRetry) {
                // The request can adjust its parameters from the failed response before the next
                // attempt.
                request.retryParam(request, state.httpResponse)
            }
            return needRetry
        }
        return false
    }

    private fun requestByWns(request: BaseCgiRequest): WnsResponseWrapper {
        return WnsExecutor.execute(request)
    }

    private fun requestByHttp(state: State): HttpResponseWrapper {
        val request = state.request
        return OkHttpExecutor.execute(request)
    }

    private fun requestByHttpDNS(state: State): HttpResponseWrapper {
        val request = state.request
        return OkHttpExecutor.executeByHttpDns(request)
    }

    private fun handleMessageSafely(msg: Message) {
        when (msg.what) {
            MSG_REPORT -> {
                // Only the Map type is checked at runtime; an obj that is not a Map is dropped
                // without reporting.
                val map = msg.obj as? Map<String, String>
                if (map != null) {
                    UserAction.onUserAction(
                        EVENT_NAME,
                        true,
                        0,
                        0,
                        map,
                        false,
                        false
                    )
                }
            }
        }
    }

    /**
     * 上报到灯塔
     */
    @JvmStatic
    fun reportToBeacon(state: State) {
        try {
            if (!state.request.reportToBeacon()) {
                return
            }
            // Falls back to the request class's simple name when no cid is set, so each report
            // still carries an identifier.
            val cid = if (!state.request.getCid().isNullOrEmpty()) {
                state.request.getCid()
            } else {
                state.request.javaClass.simpleName
            }
            // All values are strings: start0 and cost0 span the whole request, start and cost
            // cover only the last attempt, and by holds the last transport code.
            val map = mapOf<String, String>(
                "url" to (state.request.getUrl() ?: ""),
                "cid" to (cid ?: ""),
                "method" to "${state.request.getHttpMethod()}",
                "len" to "${state.reqSize}",
                "start0" to "${state.totalStart}",
                "cost0" to "${state.totalEnd - state.totalStart}",
                "count" to "${state.counter}",
                "by" to "${state.lastRequestType}",
                "start" to "${state.startTime}",
                "cost" to "${state.endTime - state.startTime}",
                "http_code" to "${state.httpCode}",
                "error_code" to "${state.errCode}",
                "error_msg" to state.errorMsg,
                "rsp_len" to "${state.responseSize}",
                "wns_code" to "${state.wnsCode}",
                "cgi_extra" to if (NetworkEngineManager.get().getMockState() != 0) "mock" else "normal"
            )
            MLog.i(TAG, "$map")
            // Handing the map to mH means the caller does not wait on the beacon call.
            mH.sendMessage(mH.obtainMessage(MSG_REPORT, map))
        } catch (e: Throwable) {
            // Reporting errors are logged and swallowed, so they do not affect the request result.
            MLog.e(TAG, "reportToBeacon", e)
        }
    }
}
