/*
 * Sends one BaseCgiRequest through the WNS client and blocks the calling thread until the
 * asynchronous answer arrives. It first builds the request: it picks the URL, maps the method,
 * copies the headers and adds a form Content-Type for POST. It then adds the cookie and either
 * query parameters for GET or the raw body for POST. A listener puts the result into a one-slot
 * queue, and the caller waits on that queue for up to 10 seconds. Failures while building the
 * request or inside the listener come back as a wrapper whose error text is set.
 */
package com.tencent.qqmusic.innovation.network.wns

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.wns.client.inte.WnsAsyncHttpRequest
import com.tencent.wns.client.inte.WnsAsyncHttpResponse
import java.io.BufferedOutputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

object WnsExecutor {
    private const val TAG = "WnsExecutor"

    fun execute(request: BaseCgiRequest): WnsResponseWrapper {
        try {
            // Capacity one is enough because the listener puts exactly one wrapper, which hands
            // the result from the callback thread to the waiting caller.
            val blockingQueue = LinkedBlockingDeque<WnsResponseWrapper>(1)
            // A non-empty wnsUrl takes precedence; an empty wnsUrl falls back to request.url.
            val realUrl = if (TextUtils.isEmpty(request.wnsUrl)) request.url else request.wnsUrl
            val finalUrl: String = if (realUrl.startsWith("https://")) realUrl.replace("https://", "http://") else realUrl
            // 1: POST, 0: GET
            val httpMethod: Int = if (request.httpMethod == 1) 1 else 0
            val cid: String = if (TextUtils.isEmpty(request.cid)) "" else request.cid

            val wnsClient = WnsManager.getInstance().client
            val wnsAsyncHttpRequest = wnsClient.createWnsAsyncHttpRequest(httpMethod, finalUrl, cid)
            wnsAsyncHttpRequest.timeout = 10 * 1000

            //为Request添加的特殊key字段
            val headers = request.heads
            // Caller headers are copied before the Content-Type check below, so a Content-Type the
            // caller supplies is kept rather than replaced.
            if (headers.isNotEmpty()) {
                headers.keys.forEach {
                    wnsAsyncHttpRequest.addRequestProperty(it, headers[it])
                }
            }

            // The form-encoded default applies only to POST, and only when no Content-Type header
            // has been set yet.
            if (TextUtils.isEmpty(wnsAsyncHttpRequest.getRequestProperty("Content-Type")) && httpMethod == 1) {
                wnsAsyncHttpRequest.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            }
            //GET时增加参数、cookie相关信息
            if (httpMethod == 0) {
                // The cookie map is joined as key=value pairs, each ending in ";", so {a=1, b=2}
                // becomes "a=1;b=2;". Only the keys are logged, not the values.
                request.cookie?.apply {
                    val cookieStr = StringBuilder()
                    this.keys.forEach {
                        cookieStr.append(it).append("=").append(this[it]).append(";")
                    }
                    wnsAsyncHttpRequest.addRequestProperty("Cookie", cookieStr.toString())
                    MLog.e(TAG, "Cookie keys=${this.keys}")
                }
                // GET parameters go through setParams one key at a time rather than being written
                // into finalUrl.
                request.getParams?.apply {
                    for (key in this.keys) {
                        wnsAsyncHttpRequest.setParams(key, this[key])
                    }
                }
            } else {
                //POST时设置body、cookie相关信息
                request.cookie?.apply {
                    val cookieStr = StringBuilder()
                    this.keys.forEach {
                        cookieStr.append(it).append("=").append(this[it]).append(";")
                    }
                    wnsAsyncHttpRequest.addRequestProperty("Cookie", cookieStr.toString())
                    MLog.e(TAG, "Cookie keys=${this.keys}")
                }
                request.postContent?.apply {
                    // The body is written and the stream is closed before execute is called, so it
                    // is complete when the request starts.
                    val bufferedOutputStream = BufferedOutputStream(wnsAsyncHttpRequest.outputStream)
                    bufferedOutputStream.write(this)
                    bufferedOutputStream.close()
                }
            }
            // The callback runs outside this thread; catching there still puts an error wrapper,
            // so the waiting poll is not left without a value when wrapping fails.
            wnsAsyncHttpRequest.execute(object : WnsAsyncHttpRequest.Listener {
                override fun onResponse(resp: WnsAsyncHttpResponse?) {
                    try {
                        MLog.i(TAG, "WnsAsyncHttpResponse")
                        blockingQueue.put(WnsResponseWrapper(resp))
                    } catch (t: Exception) {
                        blockingQueue.put(WnsResponseWrapper(error = t.message ?: "execute exception"))
                        MLog.e(TAG, "", t)
                    }
                }
            })
            // Blocks the caller for up to 10 seconds waiting for the listener's single put.
            return blockingQueue.poll(10L, TimeUnit.SECONDS)

        } catch (t: Exception) {
            MLog.e(TAG, "", t)
            return WnsResponseWrapper(error = t.message ?: "exception")
        }

    }
}
