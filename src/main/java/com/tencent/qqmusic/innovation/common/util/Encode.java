package com.tencent.qqmusic.innovation.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL text decoding.
 */
public class Encode {

    private Encode() {
    }

    /**
     * Decodes URL-encoded text as UTF-8, so "%E6%AD%8C+a" gives "歌 a". Null gives null. Text that
     * is not validly encoded comes back unchanged.
     */
    public static String decodeURL2UTF8(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
