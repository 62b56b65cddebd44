// Stand-in for the vendor player library's format recognition: by file extension, or by the
// file's leading bytes through FormatDetector.
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.formatdetector.FormatDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AudioRecognition {

    public static AudioFormat.AudioType recognitionAudioFormatByExtensions(String path) {
        if (path == null) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        int dot = lower.lastIndexOf('.');
        String ext = dot >= 0 ? lower.substring(dot + 1) : "";
        switch (ext) {
            case "mp3":
                return AudioFormat.AudioType.MP3;
            case "m4a":
            case "mp4":
            case "aac":
                return AudioFormat.AudioType.M4A;
            case "flac":
                return AudioFormat.AudioType.FLAC;
            case "ape":
                return AudioFormat.AudioType.APE;
            case "wav":
                return AudioFormat.AudioType.WAV;
            case "wma":
                return AudioFormat.AudioType.WMA;
            case "ogg":
                return AudioFormat.AudioType.OGG;
            default:
                return AudioFormat.AudioType.UNSUPPORT;
        }
    }

    public static AudioFormat.AudioType recognitionAudioFormatExactly(String path) {
        if (path == null || !new File(path).isFile()) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        byte[] head = new byte[64];
        int n = 0;
        try (InputStream in = new FileInputStream(path)) {
            int r;
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        return FormatDetector.detect(head, n);
    }

    /** Bit depth of decoded audio: only what the information already holds, as no decoder runs here. */
    public static int getAudioBitDept(com.tencent.qqmusic.mediaplayer.codec.NativeDecoder decoder, AudioInformation information) {
        return information == null ? 0 : information.getBitDepth();
    }
}
