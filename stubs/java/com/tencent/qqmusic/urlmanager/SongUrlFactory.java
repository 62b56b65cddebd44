// Stand-in for the vendor's native song-URL library (com.tencent.qqmusic.urlmanager): no native
// code here; the device id is hashed one way and NEON support is read from the ABI list.
package com.tencent.qqmusic.urlmanager;

import android.os.Build;

import com.tencent.qqmusic.core.song.SongInfo;

import java.security.MessageDigest;

public class SongUrlFactory {

    public static String encryptedIMEI(String imei) {
        if (imei == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(imei.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSupportNeon() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The native library builds a signed stream URL for a song and quality; without it no URL is
     * known here, so this answers "" (no URL) and callers fetch one through the vkey request.
     */
    public static String getUrlBySongInfo(SongInfo songInfo, int quality, boolean isLocalPlay) {
        return "";
    }
}
