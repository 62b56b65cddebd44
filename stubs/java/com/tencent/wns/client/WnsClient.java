// Stand-in for the long-connection (WNS) client SDK: no long connection exists here. A request
// made through it answers at once with no response, so the caller falls back to plain HTTP; the
// wid stays 0 and uid binding reports no result.
package com.tencent.wns.client;

import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.RemoteCallback;

public class WnsClient {

    private final Client client;
    private WnsService.WnsSDKStatusListener statusListener;

    public WnsClient(Client client) {
        this.client = client;
    }

    public void setStatusCallback(WnsService.WnsSDKStatusListener listener) {
        statusListener = listener;
    }

    public void startWnsService() {
    }

    public long getWid() {
        return 0L;
    }

    public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url, String cid) {
        return new WnsAsyncHttpRequest(method, url, cid);
    }

    public void bindUid(String uid, boolean autoBind, RemoteCallback.BindUidCallback callback) {
        if (callback != null) {
            callback.onBindUidFinished(null, null);
        }
    }

    public void unbind(String uid, RemoteCallback.BindUidCallback callback) {
        if (callback != null) {
            callback.onBindUidFinished(null, null);
        }
    }

    public void setDebugIp(String ip, int port) {
    }
}
