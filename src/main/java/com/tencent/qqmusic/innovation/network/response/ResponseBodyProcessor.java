/*
 * Both process overloads take the raw bytes and the Content-Encoding header from an OkHttp or a
 * WNS response and pass them to decode, which unpacks gzip or zlib or returns the bytes as they
 * are. An IOException while reading or unpacking is logged and ends as null. Callers therefore see
 * the same null for a missing body, null content and a failed decompression.
 */
package com.tencent.qqmusic.innovation.network.response;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.wns.client.inte.WnsAsyncHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a response body into bytes, unpacking it when it is compressed (gzip, or zlib when the
 * request asked for compression). Null when the body cannot be read.
 */
public class ResponseBodyProcessor {

    private static final String TAG = "ResponseBodyProcessor";

    public static ResponseProcessResult process(Response response, BaseCgiRequest request) {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            // body.bytes() reads the whole body into memory in one call.
            return decode(body.bytes(), response.header("Content-Encoding"), request);
        } catch (IOException e) {
            MLog.e(TAG, "process http", e);
            return null;
        }
    }

    public static ResponseProcessResult process(WnsAsyncHttpResponse response, BaseCgiRequest request) {
        try {
            return decode(response.getContent(), response.getHeader("Content-Encoding"), request);
        } catch (IOException e) {
            MLog.e(TAG, "process wns", e);
            return null;
        }
    }

    private static ResponseProcessResult decode(byte[] bytes, String encoding, BaseCgiRequest request) throws IOException {
        if (bytes == null) {
            return null;
        }
        // Gzip is detected by the header or by the magic bytes 1f 8b, so a gzip body sent without
        // the header is still unpacked.
        if ("gzip".equalsIgnoreCase(encoding) || isGzip(bytes)) {
            return new ResponseProcessResult(readAll(new GZIPInputStream(new ByteArrayInputStream(bytes))));
        }
        // Zlib inflation is tried only when no gzip was found and the request reports
        // isCompressed. An empty body skips it and is returned as is.
        if (request != null && request.isCompressed() && bytes.length > 0) {
            return new ResponseProcessResult(readAll(new InflaterInputStream(new ByteArrayInputStream(bytes))));
        }
        return new ResponseProcessResult(bytes);
    }

    private static boolean isGzip(byte[] bytes) {
        // More than two bytes are required, so a body made of just the two magic bytes is not
        // treated as gzip.
        return bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The decompressing input is closed together with the output buffer.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8 * 1024];
            int n;
            // With a non-empty buffer, read returns -1 at the end and otherwise at least one byte,
            // so testing for more than 0 stops only at the end of the stream.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
