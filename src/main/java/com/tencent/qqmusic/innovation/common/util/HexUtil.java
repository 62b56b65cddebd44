package com.tencent.qqmusic.innovation.common.util;

/**
 * Bytes to lower-case hex text and back. A string of odd length or with a non-hex digit gives an
 * empty array.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] hexStr2Bytes(String str) {
        if (str == null || str.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[str.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(str.charAt(i * 2), 16);
            int lo = Character.digit(str.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
