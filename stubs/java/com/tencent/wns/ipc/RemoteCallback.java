// Stand-in for the long-connection (WNS) SDK's callbacks.
package com.tencent.wns.ipc;

public class RemoteCallback {
    public interface BindUidCallback {
        void onBindUidFinished(RemoteData.BindArgs args, RemoteData.BindResult result);
    }
}
