package com.tencent.qqmusic.module.common.url;

import java.net.URI;

/**
 * URL text helpers.
 */
public class UrlUtil {

    /** The host part of the URL ("a.example" for "https://a.example:8080/p"); "" when there is none. */
    public static String getDomain(String url) {
        if (url == null) {
            return "";
        }
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
