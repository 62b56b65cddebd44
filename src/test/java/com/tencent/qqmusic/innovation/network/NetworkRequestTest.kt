package com.tencent.qqmusic.innovation.network

import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import com.tencent.qqmusic.innovation.network.response.ResponseProcessResult
import fi.iki.elonen.NanoHTTPD
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// A CGI request through Network: the listener gets the decoded data, or an error code when the
// server fails; a body the request cannot parse gives code 1 / 1100012.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkRequestTest {

    class Text(val text: String) : BaseInfo()

    class TextRequest(url: String) : BaseCgiRequest() {
        init {
            mUrl = url
            setPostContent("{}")
        }

        override fun getDataObject(b: ByteArray): BaseInfo {
            val s = String(b)
            require(s.startsWith("{")) { "not json" }
            return Text(s)
        }
    }

    companion object {
        private val server = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response = when (session.uri) {
                "/ok" -> newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":0,\"v\":1}")
                "/bad" -> newFixedLengthResponse(Response.Status.OK, "text/plain", "oops")
                else -> newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "")
            }
        }

        @BeforeClass
        @JvmStatic
        fun start() {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            server.stop()
        }
    }

    private fun send(path: String): Pair<CommonResponse?, Int?> {
        if (NetworkEngineManager.get().engine == null) {
            NetworkEngineManager.get().init(
                NetworkEngine.builder().setMainProcess(true).setSupportWns(false)
                    .setApplication(org.robolectric.RuntimeEnvironment.getApplication()).build()
            )
        }
        val latch = CountDownLatch(1)
        var response: CommonResponse? = null
        var error: Int? = null
        Network.getInstance().sendRequest(TextRequest("http://127.0.0.1:${server.listeningPort}$path"),
            object : OnResultListener.Stub() {
                override fun onSuccess(r: CommonResponse) {
                    response = r
                    latch.countDown()
                }

                override fun onError(code: Int, msg: String?) {
                    error = code
                    latch.countDown()
                }
            })
        latch.await(20, TimeUnit.SECONDS)
        return response to error
    }

    @Test
    fun successDeliversDecodedData() {
        val (response, error) = send("/ok")
        assertNull(error)
        assertEquals(0, response!!.code)
        assertEquals("{\"code\":0,\"v\":1}", (response.data as Text).text)
    }

    @Test
    fun serverErrorAndUnparsableBody() {
        assertEquals(NetworkConfig.CODE_SERVER_ERROR, send("/fail").second)

        val (response, _) = send("/bad")
        assertEquals(1, response!!.code)
        assertEquals(NetworkConfig.CODE_XML_DECODE_ERROR, response.errorCode)
        assertNull(response.data)

        val empty = TextRequest("x").parseResponse(ResponseProcessResult(ByteArray(0)))
        assertEquals(NetworkConfig.CODE_UNKNOWN_ERROR, empty.code)
    }
}
