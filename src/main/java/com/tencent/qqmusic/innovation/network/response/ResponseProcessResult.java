package com.tencent.qqmusic.innovation.network.response;

/**
 * A response body after decoding (unzipped), ready for the request to parse.
 */
public class ResponseProcessResult {
    public byte[] body;

    public ResponseProcessResult(byte[] body) {
        this.body = body;
    }
}
