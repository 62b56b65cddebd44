package com.tencent.qqmusic.fastscan;

import android.os.Environment;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Quick scan for audio files: walks the shared storage's folders and keeps the files whose name
 * ends with an audio extension. Hidden folders are skipped.
 */
public class FastScanner {
    private static final String TAG = "FastScanner";

    /** Audio file extensions, lower case. */
    static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "flac", "ape", "wav", "m4a", "aac", "ogg", "wma", "amr", "mp4a"));

    /** Scan settings as the server sends them; read with gson. */
    public static class ScanConfigGson {
    }

    /** One scan rule of the server's settings; read with gson. */
    public static class ScanDetailGson {
    }

    private volatile List<File> mResult = Collections.emptyList();

    /** Scans the shared storage in the background. */
    public void start() {
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                List<File> found = scan(Environment.getExternalStorageDirectory());
                mResult = found;
                MLog.i(TAG, "[start] audio files found: " + found.size());
            }
        });
    }

    /** The files found by the last finished scan. */
    public List<File> getResult() {
        return mResult;
    }

    /** The audio files under root (root included), depth first. */
    public List<File> scan(File root) {
        List<File> found = new ArrayList<>();
        scan(root, found);
        return found;
    }

    private void scan(File file, List<File> found) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            if (file.getName().startsWith(".")) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scan(child, found);
                }
            }
        } else if (isAudioFile(file.getName())) {
            found.add(file);
        }
    }

    static boolean isAudioFile(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
