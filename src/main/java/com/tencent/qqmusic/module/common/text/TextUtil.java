package com.tencent.qqmusic.module.common.text;

/**
 * String helpers.
 */
public class TextUtil {

    /**
     * "" for null, else the string itself.
     */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
