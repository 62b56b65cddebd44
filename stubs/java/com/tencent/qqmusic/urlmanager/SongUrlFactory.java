// Stand-in for the vendor's native song-URL library (com.tencent.qqmusic.urlmanager): no native
// code here; the device id is hashed one way, NEON support is read from the ABI list, and a song's
// file at a quality is named from its media mid and the quality type.
package com.tencent.qqmusic.urlmanager;

import android.os.Build;
import android.text.TextUtils;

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
     * The name of the song's file at a quality type, which the song-URL request asks the service
     * for: "Q" and the type in three digits, the song's media mid (else its mid), and the type's
     * extension, as its callers (SongUrlResolver) name the types: AAC types .m4a, MP3 types .mp3,
     * 4 .ogg, 7 .ape, 8 and 9 .flac. Without a mid, no name ("").
     */
    public static String getUrlBySongInfo(SongInfo songInfo, int quality, boolean isLocalPlay) {
        String mid = TextUtils.isEmpty(songInfo.getMediaMid()) ? songInfo.getMid() : songInfo.getMediaMid();
        if (TextUtils.isEmpty(mid)) {
            return "";
        }
        String ext;
        switch (quality) {
            case 3: case 6: case 15: case 23:
                ext = ".mp3";
                break;
            case 4:
                ext = ".ogg";
                break;
            case 7:
                ext = ".ape";
                break;
            case 8: case 9:
                ext = ".flac";
                break;
            default:
                ext = ".m4a";
        }
        return String.format("Q%03d%s%s", quality, mid, ext);
    }
}
