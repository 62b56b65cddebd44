// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.client.inte;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class WnsAsyncHttpRequest {

    /** wnsCode of every response: the channel is not available. */
    public static final int WNS_CODE_NO_CHANNEL = -1;

    public interface Listener {
        void onResponse(WnsAsyncHttpResponse response);
    }

    public final int method;
    public final String url;
    public final String cid;
    private int timeout;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public WnsAsyncHttpRequest(int method, String url, String cid) {
        this.method = method;
        this.url = url;
        this.cid = cid;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getRequestProperty(String key) {
        return properties.get(key);
    }

    public void setParams(String key, String value) {
        params.put(key, value);
    }

    public OutputStream getOutputStream() {
        return body;
    }

    public void execute(Listener listener) {
        if (listener != null) {
            listener.onResponse(new WnsAsyncHttpResponse(0, WNS_CODE_NO_CHANNEL, null));
        }
    }
}
