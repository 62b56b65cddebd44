// Stand-in for the video cache library's MD5 helper (com.tencent.qqmusic.util), not the real
// library: the lower-case hex MD5 of the UTF-8 text.
package com.tencent.qqmusic.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
