package com.tencent.qqmusic.innovation.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Small text helpers.
 */
public class StringUtils {

    /** True for null and for an empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The bytes read as UTF-8 text; "" for null bytes. */
    public static String fromBytesSafety(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
