package app.order.dto

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.IOException
import r.a0
import r.h0

/**
 * At most maxRetries extra chain.c calls: the default 2 allows three in total; zero or less means
 * none.
 */
class RetryInterceptor(val maxRetries: Int = 2) : a0 {

    companion object

    override fun a(chain: a0.a): h0? {
        val request = chain.d()

        MLog.i(
            "PayRepo",
            Thread.currentThread().name + " intercept: " + request.i() + ", " + chain
        )

        // An IOException leaves response null, which the loop treats as a failure.
        var response: h0? = try {
            chain.c(request)
        } catch (e: IOException) {
            MLog.e("PayRepo", "", e)
            null
        }
        MLog.i("PayRepo", "Initial response: " + response?.m0())

        var retryCount = 0
        while (!isSuccessful(response) && retryCount < maxRetries) {
            retryCount++
            MLog.i("PayRepo", "retry: " + (response?.f()) + ", " + retryCount)

            // If we fail, close the original response and retry it.
            try {
                response?.close()
            } catch (e: IOException) {
                MLog.e("PayRepo", "close err", e)
            }

            // Retry the request and update our response.
            try {
                response = chain.c(request)
            } catch (e: IOException) {
                MLog.e("PayRepo", "proceed exception", e)
            }
        }

        MLog.i("PayRepo", "${response?.f()}, $retryCount")

        // Can still be an unsuccessful response, or null if every call threw.
        return response
    }

    fun isSuccessful(response: h0?): Boolean {
        if (response == null) return false
        return response.m0()
    }

}
