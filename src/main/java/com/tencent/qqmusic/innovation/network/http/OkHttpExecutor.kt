/*
 * Builds two shared OkHttp clients once, when the object is first used, and sends CGI requests
 * through them synchronously. The base client gets HTTP/2 and HTTP/1.1, fixed timeouts and an
 * event listener in verbose mode only. When trust CA PEM strings are supplied, it also gets an SSL
 * factory that trusts only those certificates. The second client copies the base one and swaps in
 * a Dns that asks HttpDnsManager for addresses. execute and executeByHttpDns build the same
 * request (query string for GET; headers, cookies, form content type and body for POST) and differ
 * only in the client that runs it, returning an HttpResponseWrapper on success or exception.
 */
package com.tencent.qqmusic.innovation.network.http

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.decodeCertificatePem

object OkHttpExecutor {

    private const val TAG = "OkHttpExecutor"
    /**
     * Uses system DNS; built once in init, shared by every execute call, and used as the template
     * that mClientHttpDns is copied from.
     */
    private val mClient: OkHttpClient

    /** 通过HTTPDNS进行解析的CLIENT  */
    val mClientHttpDns: OkHttpClient
    private var dns: Dns
    init {
        // 数据收集
        val eventListenerFactory: EventListener.Factory  = HttpEventListener.factory
        // 初始化OkHttpClient
        val protocols: List<Protocol> = listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)
        // Kept as var only because the SSL step reassigns it; the Builder methods return the same
        // builder.
        var mClientBuilder : OkHttpClient.Builder  = OkHttpClient.Builder()
            .protocols(protocols)
            .connectTimeout(20000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)

        // Per-call event data is collected only when the engine reports verbose mode.
        if (NetworkEngineManager.get().engine.isVerbose()) {
            mClientBuilder.eventListenerFactory(eventListenerFactory)
        }

        // If reading or decoding any CA throws, the builder keeps the platform's default trust,
        // since sslSocketFactory is only set after every certificate has decoded.
        try {
            val trustCA: List<String> = NetworkEngineManager.get().engine.getTrustCA()
            // With an empty list the code only warns, and the client keeps default trust.
            if(trustCA.isEmpty()) {
                MLog.w(TAG,"You must specify at least on trust CA");
            } else {
                val handshakeCertificates: HandshakeCertificates
                val b4 = HandshakeCertificates.Builder()
                for(ca in trustCA) {
                    MLog.i(TAG, "add trust ca..")
                    // decodeCertificatePem throws on a string that is not a PEM certificate, which
                    // sends control to the catch below.
                    b4.addTrustedCertificate(ca.decodeCertificatePem())
                }
                handshakeCertificates = b4.build()
                // No platform roots are added to the builder, so servers whose chain does not lead
                // to one of the given CAs fail the handshake.
                mClientBuilder = mClientBuilder.sslSocketFactory(handshakeCertificates.sslSocketFactory(), handshakeCertificates.trustManager)
            }
        } catch (e: Exception) {}
        mClient = mClientBuilder.build()
        dns = object : Dns {
            override fun lookup(hostname: String) : List<InetAddress> {
                try {
                    return HttpDnsManager.instance.getIp(hostname)
                } catch (e: Exception) {
                    // OkHttp's Dns contract signals a failed lookup with UnknownHostException, so
                    // any HTTPDNS failure is rethrown as that type.
                    throw UnknownHostException(e.toString())
                }
            }
        }
        // newBuilder keeps the protocols, timeouts, listener and SSL settings of mClient and
        // shares its connection pool; only the resolver differs.
        mClientHttpDns = mClient.newBuilder().dns(dns).build()
    }

    /**
     * Example: url "a?x=1" with map {k=v} gives "a?x=1&k=v&". A url ending in "?" or "&" gets no
     * extra separator. Keys and values are appended unencoded, in HashMap iteration order, and
     * each pair is followed by "&".
     */
    private fun createGetUrl(url: String, para_map: HashMap<String, String>) : String{
        val sb = StringBuilder()
        sb.append(url)
        if (para_map.isNotEmpty()) {
            if (url.contains("?")) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    sb.append("&")
                }
            } else {
                sb.append("?")
            }

            for ((key, value) in para_map) {
                sb.append(key + "=" + value + "&")
            }
        }
        MLog.d(TAG, "params : $para_map")
        MLog.d(TAG, "final url : $sb")
        return sb.toString()
    }

    /**
     * Blocks the calling thread until OkHttp returns or fails. It never throws; failures come back
     * as a wrapper with a null response and the exception text.
     */
    fun execute(cgiRequest: BaseCgiRequest) : HttpResponseWrapper {
        var response : Response?
        return try {
            val requestBuilder : Request.Builder = Request.Builder()

            // httpMethod: 0 = GET, 1 = POST
            val url : String = if (cgiRequest.httpMethod == 0) {
                createGetUrl(cgiRequest.url, cgiRequest.getParams)
            } else {
                cgiRequest.url
            }
            requestBuilder.url(url)

            var contentType  = ""
            var hasSetContentType = false
            // Pairs with an empty name or value are skipped. Only an exact, case-sensitive
            // "Content-Type" name is remembered, and if it repeats, the last value is the one used
            // for the body.
            cgiRequest.heads?.let {
                for((headName, headValue) in it) {
                    if(!TextUtils.isEmpty(headName) &&
                        !TextUtils.isEmpty(headValue)) {
                        requestBuilder.addHeader(headName, headValue)
                        if (headName == "Content-Type") {
                            hasSetContentType = true
                            contentType = headValue
                        }
                    }
                }
            }

            // Example: {a=1, b=2} becomes "a=1;b=2;", in the map's iteration order.
            cgiRequest.cookie?.let { cookieMap ->
                val temp = StringBuilder()
                cookieMap.forEach {
                    temp.append(it.key + "=" + it.value + ";")
                }
                requestBuilder.addHeader("Cookie", temp.toString())
            }

            if (cgiRequest.httpMethod == 1) {
                // The default form type is added only when the caller gave no Content-Type.
                if (!hasSetContentType) {
                    requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                }

                val innerContent : ByteArray? = cgiRequest.postContent

                // With null or empty content, post() is never called, so the request goes out as a
                // GET (the Request.Builder default) even when httpMethod is 1.
                innerContent?.let {
                    if(it.isNotEmpty()) {
                        // toMediaType throws on a malformed content type; the catch below turns
                        // that into an error wrapper.
                        requestBuilder.post(innerContent.toRequestBody(contentType.toMediaType()))
                    }
                }
            }

            response = mClient!!.newCall(requestBuilder.build()).execute()

            // The response is handed to the wrapper unclosed, so its body stays open for the
            // wrapper's user.
            HttpResponseWrapper(response)
        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
            HttpResponseWrapper(null,"OkHttpExecutor:$e")
        }
    }

    /**
     * Same request building as execute, but host names are resolved through HttpDnsManager; a
     * lookup failure arrives here as UnknownHostException and is wrapped like any other error.
     */
    fun executeByHttpDns(cgiRequest: BaseCgiRequest) : HttpResponseWrapper {
        var response : Response?
        return try {
            val requestBuilder : Request.Builder = Request.Builder()

            // httpMethod: 0 = GET, 1 = POST
            val url : String = if (cgiRequest.httpMethod == 0) {
                createGetUrl(cgiRequest.url, cgiRequest.getParams)
            } else {
                cgiRequest.url
            }
            requestBuilder.url(url)

            var contentType  = ""
            var hasSetContentType = false
            cgiRequest.heads?.let {
                for((headName, headValue) in it) {
                    if(!TextUtils.isEmpty(headName) &&
                        !TextUtils.isEmpty(headValue)) {
                        requestBuilder.addHeader(headName, headValue)

                        if (headName == "Content-Type") {
                            hasSetContentType = true
                            contentType = headValue
                        }
                    }
                }
            }

            cgiRequest.cookie?.let { cookieMap ->
                val temp = StringBuilder()
                cookieMap.forEach {
                    temp.append(it.key + "=" + it.value + ";")
                }
                requestBuilder.addHeader("Cookie", temp.toString())
            }

            // Split into two checks here, with the same effect as the nested form in execute.
            if (cgiRequest.httpMethod == 1 && !hasSetContentType) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            }
            if (cgiRequest.httpMethod == 1) {
                val innerContent : ByteArray? = cgiRequest.postContent

                innerContent?.let {
                    if(it.isNotEmpty()) {
                        requestBuilder.post(innerContent.toRequestBody(contentType.toMediaType()))
                    }
                }
            }

            response = mClientHttpDns!!.newCall(requestBuilder.build()).execute()

            HttpResponseWrapper(response)
        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
            HttpResponseWrapper(null,"OkHttpExecutor:$e")
        }
    }
}
