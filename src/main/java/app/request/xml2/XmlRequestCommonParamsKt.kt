/*
 * Adds the client type, the client version and one device UUID to an XmlRequest, repeated under
 * three keys, and returns the same request so calls can chain.
 */
package app.request.xml2

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusiccommon.util.Util4Phone
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import com.tencent.qqmusiclite.api.GlobalContext

/**
 * xml请求公共参数
 */
fun XmlRequest.addCommonParams(): XmlRequest {
    return this.apply {
        addRequestXml("ct", QQMusicConfig.getCt())//客户端类型
        addRequestXml("cv", QQMusicConfig.getAppVersion())//客户端版本
        // If reading the UUID throws, the request is sent without the three id fields and no error
        // reaches the caller.
        try {
            val uuId = Util4Phone.getUUID(GlobalContext.getContext())//获取uuid
            addRequestXml("OpenUDID", uuId, false)
            addRequestXml("OpenUDID2", uuId, false)
            addRequestXml("udid", uuId, false)
        } catch (ignored: Exception) {
        }
    }
}
