package com.tencent.qqmusic.innovation.common.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte-level text replacement.
 */
public class Replace {

    /**
     * Replaces every occurrence of searchs[i] with replacements[i], one pass per pair in list
     * order over the whole data (both arrays are paired by index). Returns data itself when a
     * parameter is missing.
     */
    public static byte[] replace(byte[] data, String[] searchs, String[] replacements) {
        if (data == null || searchs == null || replacements == null) {
            return data;
        }
        byte[] result = data;
        for (int i = 0; i < searchs.length && i < replacements.length; i++) {
            result = replace(result, searchs[i].getBytes(StandardCharsets.UTF_8),
                    replacements[i].getBytes(StandardCharsets.UTF_8));
        }
        return result;
    }

    private static byte[] replace(byte[] data, byte[] search, byte[] replacement) {
        if (search.length == 0) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        int i = 0;
        while (i < data.length) {
            if (matchesAt(data, i, search)) {
                out.write(replacement, 0, replacement.length);
                i += search.length;
            } else {
                out.write(data[i]);
                i++;
            }
        }
        return out.toByteArray();
    }

    private static boolean matchesAt(byte[] data, int offset, byte[] search) {
        if (offset + search.length > data.length) {
            return false;
        }
        for (int j = 0; j < search.length; j++) {
            if (data[offset + j] != search[j]) {
                return false;
            }
        }
        return true;
    }
}
