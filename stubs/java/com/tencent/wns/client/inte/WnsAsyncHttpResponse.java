// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.client.inte;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class WnsAsyncHttpResponse {
    private final int httpResponseCode;
    private final int wnsCode;
    private final byte[] body;

    public WnsAsyncHttpResponse(int httpResponseCode, int wnsCode, byte[] body) {
        this.httpResponseCode = httpResponseCode;
        this.wnsCode = wnsCode;
        this.body = body == null ? new byte[0] : body;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public int getWnsCode() {
        return wnsCode;
    }

    public long getContentLength() {
        return body.length;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(body);
    }

    public String getHeaderField(String name) {
        return null;
    }
}
