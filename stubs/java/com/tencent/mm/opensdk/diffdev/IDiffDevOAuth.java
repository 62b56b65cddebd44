// Stand-in for the chat-app open SDK (com.tencent.mm.opensdk), the maker's own: no chat app is
// reached from here, so it reports the app as not installed and sends nothing.
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    void addListener(OAuthListener listener);

    void removeListener(OAuthListener listener);

    void removeAllListeners();

    boolean stopAuth();

    void detach();
}
