// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.client.inte;

public interface WnsService {

    enum WnsSDKStatus {
        Disconnected,
        Connecting,
        Connected
    }

    interface WnsSDKStatusListener {
        void onWnsStateUpdate(WnsSDKStatus oldStatus, WnsSDKStatus newStatus);
    }
}
