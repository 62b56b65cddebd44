// Stand-in for the chat-app open SDK (com.tencent.mm.opensdk), the maker's own: no chat app is
// reached from here, so it reports the app as not installed and sends nothing.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK(0),
    WechatAuth_Err_NormalErr(-1),
    WechatAuth_Err_NetworkErr(-2),
    WechatAuth_Err_Timeout(-5),
    WechatAuth_Err_Cancel(-6);

    private final int code;

    OAuthErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
