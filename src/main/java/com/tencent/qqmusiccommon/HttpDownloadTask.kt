/*
 * Downloads one URL over HTTP on a background job, can check its MD5 and can write the bytes to a
 * file, then reports through onSuccess or onFailure. download() records the start time, schedules
 * a timeout job and runs downloadImpl, which checks the network and hands off to onDnsLoaded.
 * onDnsLoaded connects, parses headers, reads the body, verifies the digest and writes the file.
 * The timeout job and the request path share finished and hasTimeout under the instance lock, and
 * that decides which side reports. Results stay in privately set properties such as code,
 * responseByteArray, errorType and the timestamps, which callbacks can read from the task passed
 * to them.
 */
package com.tencent.qqmusiccommon

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.file.MD5
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.util.Locale

/**
 * timeout is the delay, as passed in download, after which the timeout job runs; the callbacks
 * receive this task so they can read its result properties.
 */
class HttpDownloadTask(
    val url: String,
    val localDestination: String? = null,
    val expectedMD5: String? = null,
    val shouldCheckNetwork: Boolean = false,
    val timeout: Long = 10000,
    val header: HashMap<String, String>? = null,
    val closeConnection: Boolean = false,
    val forceFormatTypeAndEncoding: Boolean = true,
    val useHttpDns: Boolean = true,
    val retryWhenHttpDnsFail: Boolean = true,
    val useSystemCaches: Boolean = false,
    val allowRedirect: Boolean = false,
    val onSuccess: ((HttpDownloadTask) -> Unit)? = null,
    val onFailure: ((HttpDownloadTask) -> Unit)? = null
) {
    /**
     * Set in download; requestDuration and taskDuration return 0 while it is still 0.
     */
    var taskStartTimestamp: Long = 0
        private set
    var requestFinishTimestamp: Long = 0
        private set
    var taskFinishTimestamp: Long = 0
        private set
    /**
     * Set under the instance lock by markFinished; the timeout job reads it under the same lock to
     * decide whether to fire.
     */
    var finished = false
    /**
     * Stays null until a response code is read, and the status checks below treat null as 400.
     */
    var code: Int? = null
        private set
    var message: String? = null
        private set
    /**
     * Holds one of the companion error constants; each later step in onDnsLoaded runs only while
     * it is still NO_ERROR.
     */
    var errorType = NO_ERROR
        private set
    var errorThrowable: Throwable? = null
        private set
    var responseMD5: String? = null
        private set

    var httpDnsIp: String? = null
        private set
    /**
     * Written only inside a synchronized block; once true, the request path logs and drops its own
     * result.
     */
    @Volatile
    private var hasTimeout = false

    // byte array
    var responseByteArray: ByteArray? = null
        private set
    var responseHeaders: HashMap<String, String>? = null
        private set
    var responseContentType: String? = null
        private set
    var responseEncoding: String? = null
        private set

    private fun downloadImpl() {
        // 网络错误
        if (shouldCheckNetwork && !ApnManager.isNetworkAvailable()) {
            errorType = ERROR_NO_NETWORK
            errorThrowable = null
            onFinish(false)
            return
        }

        // 解析原始domain
        val originDomain = UrlUtil.getDomain(url)
        if (useHttpDns) {
            httpDnsIp = null
            onDnsLoaded(url, originDomain, false)
        } else {
            httpDnsIp = null
            MLog.i(TAG, "[downloadImpl] HttpDNS use origin: $url")
            onDnsLoaded(url, originDomain, false)
        }
    }

    /**
     * When forcing is on and the encoding header is null or empty, the charset parameter is taken
     * out of the content type. Example: "text/html; charset=utf-8" with no encoding gives type
     * "text/html" and encoding "UTF-8", because the part is uppercased before the 8 characters of
     * "CHARSET=" are cut off.
     */
    private fun getResponseContentTypeAndEncoding(
        connection: HttpURLConnection
    ): Pair<String?, String?> {
        var contentType = connection.contentType
        var contentEncoding = connection.contentEncoding
        if (forceFormatTypeAndEncoding) {
            if ((contentEncoding == null || contentEncoding.isEmpty())
                && contentType != null && contentType.isNotEmpty()
            ) {
                // 没有encoding时从contentType中解析charset
                val split = contentType.split(";")
                if (split.size > 1) {
                    // Only the media type before the first semicolon is kept, even when no charset
                    // part follows.
                    contentType = split[0]
                    for (i in 1 until split.size) {
                        val part = split[i].trim()
                        val upperCase = part.uppercase(Locale.getDefault())
                        if (upperCase.startsWith("CHARSET=")) {
                            contentEncoding = upperCase.substring(8)
                        }
                    }
                }
            }
        }
        return contentType to contentEncoding
    }

    /**
     * Requests url while the Host header keeps originDomain; isHttpDnsRetry marks the single
     * fallback attempt, so a second failure is reported rather than retried.
     */
    private fun onDnsLoaded(
        url: String,
        originDomain: String,
        isHttpDnsUrl: Boolean,
        isHttpDnsRetry: Boolean = false
    ) {
        var inputStream: InputStream? = null
        try {
            // 设置IP
            if (!isHttpDnsUrl) {
                httpDnsIp = null
            }

            val connection: HttpURLConnection
            try {
                // 设置header
                val builder = HttpConnectionBuilder().apply {
                    this.url = url
                    this@HttpDownloadTask.header?.let {
                        this.header.addAll(it)
                    }
                    // 需在addAll之后设置，覆盖header中的Host
                    this.header.add("Host", originDomain)
                }
                connection = builder.build("GET")
                // With allowRedirect false a 3xx response stays the result and is reported as a
                // download error further down.
                connection.useCaches = useSystemCaches
                connection.instanceFollowRedirects = allowRedirect

                // 请求网络
                MLog.i(TAG, "[downloadImpl] before connect: $url")
                connection.connect()
                MLog.i(TAG, "[downloadImpl] after connect: $url")
                code = connection.responseCode
                message = connection.responseMessage
                MLog.i(TAG, "[downloadImpl] response $code: $url")

                // 读取header
                val header = HashMap<String, String>()
                // Walks header positions by index and looks each value up by its key; entries with
                // a null key or value are skipped, and a repeated key is stored once.
                connection.headerFields.let {
                    if (it.size > 0) {
                        for (i in it.keys.indices) {
                            val key = connection.getHeaderFieldKey(i)
                            val value = connection.getHeaderField(key)
                            if (null != key && null != value) {
                                header[key] = value
                            }
                        }
                    }
                }
                responseHeaders = header
                val contentTypeAndEncoding = getResponseContentTypeAndEncoding(connection)
                responseContentType = contentTypeAndEncoding.first
                responseEncoding = contentTypeAndEncoding.second

            } catch (tShouldCatch: Throwable) {
                throw tShouldCatch
            }

            try {
                // 读取response
                inputStream = connection.inputStream
                // The whole body is read into memory.
                responseByteArray = inputStream?.let {
                    it.readBytes()
                }

            } catch (tShouldCatch: Throwable) {
                responseByteArray = null
                // A failed body read is fatal only for codes below 300; for 300 and above, or when
                // no code was read, the body stays null and the status check below reports the
                // failure.
                if ((code ?: HTTP_BAD_REQUEST) < HTTP_MULT_CHOICE) {
                    throw tShouldCatch
                }
            }

            try {
                // 按需手动关闭连接
                if (closeConnection) {
                    connection.disconnect()
                }

            } catch (tShouldCatchToo: Throwable) {
                throw tShouldCatchToo
            }
        } catch (tShouldCatch: Throwable) {
            MLog.e(
                TAG, "[downloadImpl] code: $code, "
                        + "message: $message, "
                        + "isHttpDnsUrl: $isHttpDnsUrl, isHttpDnsRetry: $isHttpDnsRetry",
                tShouldCatch
            )
            // 重试
            if (isHttpDnsUrl && !isHttpDnsRetry && retryWhenHttpDnsFail) {
                MLog.i(TAG, "[downloadImpl] retry with origin url: ${this.url}")
                onDnsLoaded(
                    this.url, originDomain, false, true
                )
            } else {
                val timedOut = markFinished()
                if (!timedOut) {
                    errorType = ERROR_DOWNLOAD_ERROR
                    errorThrowable = tShouldCatch
                    onFinish(false, true)
                }
            }
            return
        } finally {
            // Runs on every path, including the early return after a retry.
            inputStream?.close()
        }

        // Ends the request phase for requestDuration; the exception path never sets it.
        requestFinishTimestamp = System.currentTimeMillis()
        // If the timeout job already reported, the result is only logged, so the callbacks are not
        // invoked a second time.
        val timedOut = markFinished()
        if (timedOut) {
            MLog.i(
                TAG,
                "[downloadImpl] finished after timeout: $url, code: $code, "
                        + "message: $message, "
                        + "isHttpDnsUrl: $isHttpDnsUrl, isHttpDnsRetry: $isHttpDnsRetry"
                        + "type: $responseContentType, encoding: $responseEncoding, "
                        + "length: ${responseByteArray?.size ?: 0}. "
            )
            return
        }

        // 网络错误
        if ((code ?: HTTP_BAD_REQUEST) >= HTTP_MULT_CHOICE) {
            errorType = ERROR_DOWNLOAD_ERROR
            errorThrowable = null
            onFinish(false)
        }
        if (errorType == NO_ERROR && !expectedMD5.isNullOrEmpty()) {
            // The digest is null when the body is null or empty, so a non-empty expectedMD5 then
            // always mismatches; both sides are lowercased before comparing.
            responseMD5 = responseByteArray?.takeIf{it.isNotEmpty()}?.let { MD5.toMD5(it) }?.lowercase(Locale.getDefault())
            if (expectedMD5.lowercase(Locale.getDefault()) != responseMD5) {
                errorType = ERROR_VERIFY_ERROR
                errorThrowable = null
                onFinish(false, true)
            }
        }
        if (errorType == NO_ERROR && !localDestination.isNullOrEmpty()) {
            try {
                val toWriteFile = File(localDestination)
                if (!toWriteFile.parentFile.exists()) {
                    toWriteFile.parentFile.mkdir()
                }
                // An existing directory at the destination is deleted first, and writeBytes then
                // creates the file; any exception here becomes ERROR_LOCAL_IO_ERROR.
                if (toWriteFile.exists() && toWriteFile.isDirectory) {
                    toWriteFile.delete()
                } else if (!toWriteFile.exists()) {
                    toWriteFile.createNewFile()
                }
                responseByteArray?.let {
                    toWriteFile.writeBytes(it)
                }
            } catch (tShouldCatchToo: Throwable) {
                errorType = ERROR_LOCAL_IO_ERROR
                errorThrowable = tShouldCatchToo
                onFinish(false)
            }
        }
        // Success is reported only when no earlier step set an error.
        if (errorType == NO_ERROR) {
            onFinish(true)
        }
    }

    /** Marks the download finished; returns whether the timeout job has already reported. */
    private fun markFinished(): Boolean = synchronized(this) {
        // Setting finished and reading hasTimeout under the lock used by the timeout job means
        // only one side reports for paths that pass through here.
        finished = true
        hasTimeout
    }

    /**
     * Stamps the finish time, logs the outcome with both durations, and invokes the chosen
     * callback on the calling thread.
     */
    private fun onFinish(success: Boolean, isHttpDnsRetry: Boolean = false) {
        taskFinishTimestamp = System.currentTimeMillis()
        MLog.i(
            TAG, "[downloadImpl] ${if (success) "success" else "fail"}: $url, "
                    + "code: $code, message: $message, "
                    + "type: $responseContentType, encoding: $responseEncoding, "
                    + "length: ${responseByteArray?.size ?: 0}, "
                    + "requestDuration: ${requestDuration()}, taskDuration: ${taskDuration()}. "
        )
        if (success) {
            onSuccess?.invoke(this)
        } else {
            onFailure?.invoke(this)
        }
    }

    /**
     * Example: start 1000 and request finish 1350 give 350; the result is 0 if the task never
     * started or the finish is not later than the start.
     */
    fun requestDuration(): Long {
        var duration: Long = 0
        if (taskStartTimestamp > 0) {
            if (requestFinishTimestamp > taskStartTimestamp) {
                duration = requestFinishTimestamp - taskStartTimestamp
            }
        }
        return duration
    }

    /**
     * Same rule as requestDuration but uses the time onFinish stamps, so it spans everything up to
     * the report.
     */
    fun taskDuration(): Long {
        var duration: Long = 0
        if (taskStartTimestamp > 0) {
            if (taskFinishTimestamp > taskStartTimestamp) {
                duration = taskFinishTimestamp - taskStartTimestamp
            }
        }
        return duration
    }

    /**
     * Builds an optional "[ip] " prefix, then url, errorType and code, then the throwable's simple
     * class name and its message unless the message equals url. Example: no httpDnsIp, errorType
     * 2, code 404 and no throwable give the url followed by " 2 404".
     */
    fun errorString(): String {
        val throwable = errorThrowable
        return (if (httpDnsIp.isNullOrEmpty()) "" else "[$httpDnsIp] ") +
            "$url $errorType $code" + (throwable?.let {
            " ${it.javaClass.simpleName}${if (url == it.message) "" else " ${it.message}"}"
        } ?: "")
    }

    fun download() {
        MLog.d(TAG, "start. ")
        taskStartTimestamp = System.currentTimeMillis()
        // The timeout job is scheduled before the request starts; it fires only if markFinished
        // has not run yet, and the hasTimeout flag it sets makes the request path drop its result.
        JobDispatcher.doOnBackgroundDelay({
            val fire = synchronized(this) {
                if (!finished) hasTimeout = true
                hasTimeout
            }
            if (fire) {
                errorType = ERROR_DOWNLOAD_TIMEOUT
                errorThrowable = null
                onFinish(false, true)
            }
        }, timeout)
        // The request itself runs on a separate background job, so download returns at once.
        JobDispatcher.doOnBackground {
            downloadImpl()
        }
    }

    companion object {
        const val TAG = "HttpDownloadTask"

        // 错误类型
        const val NO_ERROR = 0

        /** 网络不可用  */
        const val ERROR_NO_NETWORK = 1

        /** 下载失败  */
        const val ERROR_DOWNLOAD_ERROR = 2

        /** 网络请求超时  */
        const val ERROR_DOWNLOAD_TIMEOUT = 3

        /** MD5校验错误  */
        const val ERROR_VERIFY_ERROR = 4

        /** 本地文件IO错误  */
        const val ERROR_LOCAL_IO_ERROR = 5


    }
}
