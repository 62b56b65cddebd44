// Stand-in for the long-connection (WNS) SDK's service types: the status listener and states.
package com.tencent.wns.client.inte;

public interface WnsService {

    enum WnsSDKStatus {
        Disconnected, Connecting, Connected
    }

    interface WnsSDKStatusListener {
        void onWnsStateUpdate(WnsSDKStatus oldStatus, WnsSDKStatus newStatus);
    }
}
