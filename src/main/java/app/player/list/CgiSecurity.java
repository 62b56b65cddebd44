/*
 * Decodes the configuration: decryptConfig turns the raw file bytes into plain bytes for parsing,
 * and decodeHexString turns each hex-encoded field into text by decoding hex pairs and
 * decompressing the result. Failures in either step are reported as null.
 */
package app.player.list;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CgiSecurity {
    /**
     * Reads two characters per byte, so a trailing odd character is ignored; the byte array is
     * then decompressed before becoming a string.
     */
    public static String decodeHexString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int offset = i * 2;
            bytes[i] = hexPairToByte((byte) hex.charAt(offset), (byte) hex.charAt(offset + 1));
        }
        byte[] decompress = Util.decompress(bytes);
        return decompress == null ? null : new String(decompress);
    }

    /**
     * Any cipher error is logged and turned into null, which readConfigBytes passes on.
     */
    public static byte[] decryptConfig(byte[] data) {
        SecretKeySpec secretKeySpec = new SecretKeySpec("CHANGEME".getBytes(), "AES");
        try {
            Cipher instance = Cipher.getInstance("DES");
            instance.init(2, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            MLog.e("CgiSecurity", e);
            return null;
        }
    }

    /**
     * Example: '4' and 'A' give 4 << 4 | 10 = 74. A pair with any character outside '0'-'9' or
     * 'A'-'F', including lowercase letters, gives 0.
     */
    public static byte hexPairToByte(byte high, byte low) {
        if (!isHexChar(high) || !isHexChar(low)) {
            return (byte) 0;
        }
        return (byte) ((((byte) (((byte) 0) | hexCharToValue(high))) << 4) | hexCharToValue(low));
    }

    public static boolean isHexChar(byte c) {
        return isDecimalDigit(c) || isUpperHexLetter(c);
    }

    /**
     * Subtracting 48 maps '0'-'9' to 0-9, and subtracting 55 maps 'A'-'F' to 10-15.
     */
    public static byte hexCharToValue(byte c) {
        if (isDecimalDigit(c)) {
            return (byte) (c - 48);
        }
        if (isUpperHexLetter(c)) {
            return (byte) (c - 55);
        }
        return (byte) 0;
    }

    public static boolean isDecimalDigit(byte c) {
        return c >= 48 && c <= 57;
    }

    public static boolean isUpperHexLetter(byte c) {
        return c >= 65 && c <= 70;
    }
}
