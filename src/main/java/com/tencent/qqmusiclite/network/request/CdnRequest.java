/*
 * Asks the module CGI for CDN dispatch information. checkRequest wraps one module item, with the
 * session guid, the access token as uin and two flags set to 1, in a CdnBody and posts it as JSON.
 * initParams points the request at the module CGI proxy URL, and getDataObject turns the JSON
 * reply into a CdnRoot.
 */
package com.tencent.qqmusiclite.network.request;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.GsonUtils;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;
import com.tencent.qqmusiclite.networknew.unifiedcgi.request.module.businessmodule.cdn.CdnBody;
import com.tencent.qqmusiclite.networknew.unifiedcgi.response.cdnresponse.CdnRoot;

import app.di.UseCaseProvider;
import app.device.SessionHelper;

/**
 * 请求CDN调度信息(CDN.SrfCdnDispatchServer.GetCdnDispatch)
 */
public class CdnRequest extends ModuleCgiRequest {
    private static final String TAG = "CdnRequest";

    @Override
    public void checkRequest() {
        ModuleRequestItem requestItem = new ModuleRequestItem();
        requestItem.setModule("CDN.SrfCdnDispatchServer");
        requestItem.setMethod("GetCdnDispatch");
        requestItem.addProperty("guid", SessionHelper.getSession().getUuid());
        requestItem.addProperty("uin", UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getAccessToken());
        requestItem.addProperty("use_ipv6", 1);
        requestItem.addProperty("use_new_domain", 1);

        String content = null;
        CdnBody cdnBody = new CdnBody(requestItem);
        // Serialization failures, including any Throwable, are logged and leave content null, so
        // no post content is set.
        try {
            content = GsonUtils.toJson(cdnBody);
            MLog.d(TAG, "content : " + content);
        } catch (Throwable e) {
            MLog.e(TAG, " E : ", e);
        }
        if (content != null) {
            setPostContent(content);
        }
    }

    @Override
    public BaseInfo getDataObject(byte[] bArr) throws Exception {
        // Logs the reply length, or 0 when the bytes are null.
        MLog.d(TAG, "getDataObject : " + (bArr != null ? bArr.length : 0));
        return GsonUtils.fromJson(bArr, CdnRoot.class);
    }

    @Override
    public void initParams() {
        super.initParams();
        // mUrl is assigned after super.initParams(), so this value is the one left in place once
        // that call returns.
        mUrl = QQMusicCGIConfig.CGI_MODULE_REQUEST.getProxyUrl();
    }
}
