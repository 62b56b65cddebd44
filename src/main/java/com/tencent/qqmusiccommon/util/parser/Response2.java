package com.tencent.qqmusiccommon.util.parser;

import com.tencent.qqmusiccommon.util.Util;

/**
 * Base of the parsed server answers, with the decoders for the text values their readers find.
 */
public class Response2 {

    /** The answer's result code; -1 unless a subclass reads one. */
    public int getCode() {
        return -1;
    }

    /** Drops the parsed values; subclasses clear their reader. */
    public void clearResult() {
    }

    public static int decodeInteger(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long decodeLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float decodeFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Base64 text to UTF-8 text; "" for empty or bad input. */
    public static String decodeBase64(String text) {
        return Util.decodeBase64(text);
    }

    public static String encodeBase64(String text) {
        return Util.encodeBase64(text);
    }
}
