/*
 * Makes every response body become a RawBaseInfo holding the raw bytes, which AppNetworkEngine
 * then reads; reportToBeacon always returns true.
 */
package com.tencent.qqmusiclite.network

import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest

class Request : BaseCgiRequest() {
    override fun getDataObject(bytes: ByteArray?): BaseInfo {
        return RawBaseInfo(bytes)
    }

    override fun reportToBeacon(): Boolean {
        return true
    }
}
