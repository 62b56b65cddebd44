/*
 * Pairs an OkHttp response, which may be null, with an error message that defaults to empty.
 */
package com.tencent.qqmusic.innovation.network.http

import okhttp3.Response

data class HttpResponseWrapper(
        var httpResponse: Response? = null,
        var errorMsg: String = ""
)
