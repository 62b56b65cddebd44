// Stand-in for the chat-app open SDK (com.tencent.mm.opensdk), the maker's own: no chat app is
// reached from here, so it reports the app as not installed and sends nothing.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
