// Stand-in for the X5 web engine (com.tencent.smtt, the vendor's browser core, not on any registry):
// a response handed to the page instead of a network load.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;

    public WebResourceResponse() {
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() { return mimeType; }

    public String getEncoding() { return encoding; }

    public InputStream getData() { return data; }

    public int getStatusCode() { return statusCode; }

    public String getReasonPhrase() { return reasonPhrase; }

    public Map<String, String> getResponseHeaders() { return responseHeaders; }
}
