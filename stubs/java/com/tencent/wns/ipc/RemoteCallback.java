// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.ipc;

public final class RemoteCallback {
    private RemoteCallback() {
    }

    public interface BindUidCallback {
        void onBindUidFinished(RemoteData.BindArgs args, RemoteData.BindResult result);
    }
}
