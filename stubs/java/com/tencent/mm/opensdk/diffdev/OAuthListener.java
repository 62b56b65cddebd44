// Stand-in for the chat-app open SDK (com.tencent.mm.opensdk), the maker's own: no chat app is
// reached from here, so it reports the app as not installed and sends nothing.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String path, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
