// Stand-in for the long-connection (WNS) SDK's response of an HTTP-over-WNS request (never
// produced here, as the stand-in client has no connection).
package com.tencent.wns.client.inte;

public class WnsAsyncHttpResponse {

    public int getHttpResponseCode() {
        return 0;
    }

    public int getWnsCode() {
        return 0;
    }

    public int getContentLength() {
        return 0;
    }

    public byte[] getContent() {
        return null;
    }

    public String getHeader(String name) {
        return null;
    }
}
