package com.tencent.qqmusic.innovation.network.wns

import com.tencent.wns.client.inte.WnsAsyncHttpResponse

/**
 *Response wrapper, set either response or error exclusively
 */
data class WnsResponseWrapper(
        /** Response when request successful */
        var rsp: WnsAsyncHttpResponse? = null,
        /** Error when request fail */
        var error: String = ""
)
