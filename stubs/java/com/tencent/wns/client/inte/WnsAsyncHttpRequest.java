// Stand-in for the long-connection (WNS) SDK's HTTP-over-WNS request: it keeps what the caller
// sets and, having no connection, answers execute with a null response.
package com.tencent.wns.client.inte;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class WnsAsyncHttpRequest {

    public interface Listener {
        void onResponse(WnsAsyncHttpResponse response);
    }

    private final Map<String, String> properties = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private int timeout;

    public WnsAsyncHttpRequest(int method, String url, String cid) {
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
            listener.onResponse(null);
        }
    }
}
