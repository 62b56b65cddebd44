// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.client;

import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsGlobal;

public class WnsClient {

    /** The client made last (or a default one before any). */
    public static WnsClient Instance = new WnsClient(new Client());

    /** wnsCode of a bind that could not be made: no channel. */
    public static final int WNS_CODE_NO_CHANNEL = -1;

    public final Client client;
    private WnsService.WnsSDKStatusListener statusListener;
    private boolean backgroundMode;
    private boolean started;

    public WnsClient(Client client) {
        this.client = client;
        WnsGlobal.setClient(client);
        Instance = this;
    }

    public void setStatusCallback(WnsService.WnsSDKStatusListener listener) {
        statusListener = listener;
    }

    /** No channel, so no WNS id was handed out. */
    public long getWid() {
        return 0L;
    }

    public void startWnsService() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** No channel, so the service is never available. */
    public boolean isServiceAvailable() {
        return false;
    }

    public void bindUid(String uid, boolean isQuickVerify, RemoteCallback.BindUidCallback callback) {
        if (callback != null) {
            callback.onBindUidFinished(new RemoteData.BindArgs(uid), new RemoteData.BindResult(WNS_CODE_NO_CHANNEL));
        }
    }

    public void unbind(String uid, RemoteCallback.BindUidCallback callback) {
        if (callback != null) {
            callback.onBindUidFinished(new RemoteData.BindArgs(uid), new RemoteData.BindResult(WNS_CODE_NO_CHANNEL));
        }
    }

    public void setDebugIp(String ip, int port) {
    }

    public void setThirdPartyPush(int type, String token) {
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public void close() {
        started = false;
    }

    /** Reopens after close: marks the client started again; there is still no channel. */
    public void connect() {
        started = true;
    }

    public WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url, String cid) {
        return new WnsAsyncHttpRequest(method, url, cid);
    }
}
