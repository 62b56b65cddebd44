/*
 * OkHttp interceptor that re-sends a request while the result is missing or unsuccessful, for up
 * to maxRetries attempts after the first. Each failed response is closed before retrying. I/O
 * exceptions are logged and remembered rather than thrown. The final response is returned even if
 * it is unsuccessful. Only when the last attempt threw does the interceptor rethrow the latest I/O
 * error.
 */
package app.order.dto

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(val maxRetries: Int = 2) : Interceptor {

    companion object {}

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        MLog.i(
            "PayRepo",
            Thread.currentThread().name + " intercept: " + request.url + ", " + chain
        )

        var lastError: IOException? = null
        var response: Response? = try {
            chain.proceed(request)
        } catch (e: IOException) {
            MLog.e("PayRepo", "", e)
            lastError = e
            null
        }
        MLog.i("PayRepo", "Initial response: " + response?.isSuccessful)

        var retryCount = 0
        // With the default of 2, a request that fails every time makes three calls in total, and
        // retryCount ends at 2. A maxRetries of zero or less means no retries.
        while (!isSuccessful(response) && retryCount < maxRetries) {
            retryCount++
            MLog.i("PayRepo", "retry: " + (response?.code) + ", " + retryCount)

            // If we fail, close the original response and retry it.
            try {
                // Closing releases the failed response before a new one replaces it. A failed
                // close is only logged.
                response?.close()
            } catch (e: IOException) {
                MLog.e("PayRepo", "close err", e)
            }

            // Retry the request and update our response.
            try {
                response = chain.proceed(request)
            } catch (e: IOException) {
                MLog.e("PayRepo", "proceed exception", e)
                lastError = e
                response = null
            }
        }

        MLog.i("PayRepo", "${response?.code}, $retryCount")

        // Can still be an unsuccessful response; if every call threw, the last I/O error is rethrown.
        return response ?: throw (lastError ?: IOException("no response"))
    }

    fun isSuccessful(response: Response?): Boolean {
        // A null response, left by a call that threw, counts as a failure and triggers a retry.
        if (response == null) return false
        return response.isSuccessful
    }

}
