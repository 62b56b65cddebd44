/*
 * Logs each phase of one OkHttp call with its elapsed time and tags every line with a per-listener
 * id. The factory makes a new listener for every call, so the timestamp fields belong to that call
 * alone. Each start callback stores System.currentTimeMillis, and the matching end callback logs
 * the difference. The ids come from a shared AtomicInteger, so they stay unique across threads and
 * start at 1.
 */
package com.tencent.qqmusic.innovation.network.http

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection

class HttpEventListener(call: Call) : EventListener() {

    /**
     * Set in callStart; both callEnd and callFailed measure from it.
     */
    private var start: Long = 0
    private var dnsStart: Long = 0
    private var connectionStart: Long = 0
    private var requestStart: Long = 0
    private var responseStart: Long = 0

    private val id: Int

    companion object {
        private const val TAG = "EventListener"
        /**
         * Returns a fresh listener for each call, so concurrent calls never share timing fields.
         */
        val factory: EventListener.Factory = object : EventListener.Factory {
            override fun create(call: Call): EventListener {
                return HttpEventListener(call)
            }
        }
        val idGenerator = AtomicInteger(0)
    }

    init {
        // addAndGet(1) returns the incremented value, so the first listener gets id 1.
        id = idGenerator.addAndGet(1)
        MLog.i(TAG, "[$id]create event listener for ${call.request().url} ")
    }

    override fun callEnd(call: Call) {
        MLog.i(TAG, "[$id] callEnd ${(System.currentTimeMillis() - start)}ms")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        MLog.i(TAG, "[$id] callFailed(${(System.currentTimeMillis() - start)}ms")
    }

    override fun callStart(call: Call) {
        start = System.currentTimeMillis()
        MLog.i(TAG, "[$id] callStart")
    }


    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        // Measured from connectStart; a call that reuses a pooled connection fires no connect
        // events.
        MLog.i(TAG, "[$id] connectEnd ${(System.currentTimeMillis() - connectionStart)}ms")
        MLog.i(TAG, "connect[$inetSocketAddress][proxy:$proxy][${protocol?.toString()}]")
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        MLog.i(TAG, "[$id] connectFailed")
        MLog.i(TAG, "connectFailed[$inetSocketAddress][proxy:$proxy][${protocol?.toString()}]")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        MLog.i(TAG, "[$id] connectStart")
        connectionStart = System.currentTimeMillis()
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        MLog.i(TAG, "[$id] connectionAcquired")
        // Only OkHttp's own connection type is logged in detail; any other Connection gets just
        // the acquired line.
        if (connection is RealConnection) {
            MLog.i(TAG, connection.toString())
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        MLog.i(TAG, "[$id] connectionReleased")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        MLog.i(TAG, "[$id] dnsEnd: ${(System.currentTimeMillis() - dnsStart)}ms")
        MLog.i(TAG, "dns:[$inetAddressList]")
    }

    override fun dnsStart(call: Call, domainName: String) {
        MLog.i(TAG, "[$id] dnsStart")
        dnsStart = System.currentTimeMillis()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        // Measured from requestHeadersStart, so the time covers writing both the headers and the
        // body.
        MLog.i(TAG, "[$id] requestBodyEnd: ${(System.currentTimeMillis() - requestStart)}ms ${byteCount}bytes")
    }

    override fun requestBodyStart(call: Call) {
        MLog.i(TAG, "[$id] requestBodyStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        MLog.i(TAG, "[$id] requestHeadersEnd")
    }

    override fun requestHeadersStart(call: Call) {
        MLog.i(TAG, "[$id] requestHeadersStart")
        requestStart = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        // Measured from responseHeadersStart, so the time covers reading both the headers and the
        // body.
        MLog.i(TAG, "[$id] responseBodyEnd ${(System.currentTimeMillis() - responseStart)}ms")
    }

    override fun responseBodyStart(call: Call) {
        MLog.i(TAG, "[$id] responseBodyStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        MLog.i(TAG, "[$id] responseHeadersEnd: ${response.code}")
        var headers = response.headers
        // Logs one line per distinct header name; headers.get returns only the last value of a
        // repeated header.
        for (name in headers.names()) {
            MLog.i(TAG, "    [$id]$name=${headers.get(name)}")
        }
    }

    override fun responseHeadersStart(call: Call) {
        MLog.i(TAG, "[$id] responseHeadersStart")
        responseStart = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        MLog.i(TAG, "[$id] secureConnectEnd")
    }

    override fun secureConnectStart(call: Call) {
        MLog.i(TAG, "[$id] secureConnectStart")
    }
}
