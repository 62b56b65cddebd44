// Stand-in for the vendor player library's format detector: it reads the container's leading
// bytes (the usual published signatures of each format) from the source.
package com.tencent.qqmusic.mediaplayer.formatdetector;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

import java.io.IOException;

public class FormatDetector {

    public static AudioFormat.AudioType getAudioType(IDataSource source) throws IOException {
        byte[] head = new byte[64];
        int n = source.readAt(0, head, 0, head.length);
        if (n <= 0) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        int skip = id3Size(head, n);
        if (skip > 0) {
            byte[] after = new byte[64];
            int m = source.readAt(skip, after, 0, after.length);
            AudioFormat.AudioType type = detect(after, m);
            // Only MP3 and FLAC files carry an ID3 tag in front; anything else after it is MP3.
            return type == AudioFormat.AudioType.FLAC ? type : AudioFormat.AudioType.MP3;
        }
        return detect(head, n);
    }

    public static AudioFormat.AudioType detect(byte[] b, int n) {
        if (n >= 10 && id3Size(b, n) > 0) {
            return AudioFormat.AudioType.MP3;
        }
        if (n >= 4 && is(b, 0, "fLaC")) {
            return AudioFormat.AudioType.FLAC;
        }
        if (n >= 4 && is(b, 0, "OggS")) {
            return AudioFormat.AudioType.OGG;
        }
        if (n >= 4 && is(b, 0, "MAC ")) {
            return AudioFormat.AudioType.APE;
        }
        if (n >= 12 && is(b, 0, "RIFF") && is(b, 8, "WAVE")) {
            return AudioFormat.AudioType.WAV;
        }
        if (n >= 8 && is(b, 4, "ftyp")) {
            return AudioFormat.AudioType.M4A;
        }
        if (n >= 4 && (b[0] & 0xff) == 0x30 && (b[1] & 0xff) == 0x26
                && (b[2] & 0xff) == 0xB2 && (b[3] & 0xff) == 0x75) {
            return AudioFormat.AudioType.WMA;
        }
        if (n >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xE0) == 0xE0) {
            return AudioFormat.AudioType.MP3;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }

    private static int id3Size(byte[] b, int n) {
        if (n < 10 || !is(b, 0, "ID3")) {
            return 0;
        }
        return 10 + (((b[6] & 0x7f) << 21) | ((b[7] & 0x7f) << 14) | ((b[8] & 0x7f) << 7) | (b[9] & 0x7f));
    }

    private static boolean is(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            if (b[at + i] != (byte) s.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
