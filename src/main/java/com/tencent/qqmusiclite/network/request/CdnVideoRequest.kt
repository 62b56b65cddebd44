/*
 * Builds a POST request to the unified CGI URL that asks the VideoCdnDispatch module for a CDN
 * dispatch, and parses the reply as a CdnRoot. initParams sets the URL. checkRequest packs the
 * session uuid as guid, the QQ Music account uin and two fixed flags into a CdnBody and serializes
 * it as the post body. getDataObject reads the returned bytes into a CdnRoot and hands it back as
 * a BaseInfo.
 */
package com.tencent.qqmusiclite.network.request

import app.device.SessionHelper
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem
import com.tencent.qqmusiclite.networknew.unifiedcgi.request.module.businessmodule.cdn.CdnBody
import com.tencent.qqmusiclite.networknew.unifiedcgi.response.cdnresponse.CdnRoot

class CdnVideoRequest : ModuleCgiRequest() {

    override fun checkRequest() {
        val requestItem = ModuleRequestItem().apply {
            module = "music.VideoCDN.VideoCdnDispatch"
            method = "GetCdnDispatch"
            addProperty("guid", SessionHelper.getSession().uuid)
            addProperty(
                "uin",
                UseCaseProvider.wxDispatcher.getCombinedAccountManager().qqMusicAccountManager.getUin()
            )
            addProperty("use_ipv6", 0)
            addProperty("use_new_domain", 1)
        }

        val body = CdnBody(cdn = requestItem)
        // If serialization throws, the error is logged and content stays null, so no post content
        // is set.
        var content: String? = null
        try {
            content = GsonUtils.toJson(body)
            MLog.d(TAG, "content : $content")
        } catch (e: Throwable) {
            MLog.e(TAG, " E : ", e)
        }
        if (content != null) {
            setPostContent(content)
        }
    }

    override fun getDataObject(data: ByteArray?): BaseInfo? {
        // Logs the payload length, or 0 when data is null.
        MLog.d(TAG, data?.size ?: 0)
        return GsonUtils.fromJson(data, CdnRoot::class.java) as BaseInfo
    }

    override fun initParams() {
        super.initParams()
        mUrl = QQMusicCGIConfig.getUnifiedUrl()
    }

    companion object {
        private const val TAG = "CdnVideoRequest"
    }
}
