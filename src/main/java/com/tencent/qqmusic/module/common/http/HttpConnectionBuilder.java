package com.tencent.qqmusic.module.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens an HttpURLConnection for url with the request headers collected in header.
 */
public class HttpConnectionBuilder {

    public String url;

    public final Header header = new Header();

    public HttpURLConnection build(String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> entry : header.values.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return connection;
    }

    /** Request headers; a later value for a name replaces the earlier one. */
    public static class Header {
        private final Map<String, String> values = new LinkedHashMap<>();

        public void add(String name, String value) {
            values.put(name, value);
        }

        public void addAll(Map<String, String> headers) {
            values.putAll(headers);
        }
    }
}
