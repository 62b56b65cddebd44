/*
 * BaseInfo wrapper holding a ShortUrlResponse, which stays null until something assigns it.
 */
package com.tencent.qqmusiclite.network.response

import com.tencent.qqmusic.innovation.network.model.BaseInfo

class ShortUrlResponseBody : BaseInfo() {

    var response : ShortUrlResponse? = null

}
