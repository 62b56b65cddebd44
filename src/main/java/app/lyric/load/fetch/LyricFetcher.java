package app.lyric.load.fetch;

import com.bribetro.lrc.LrcParser;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.lyric2.LyricObject;
import lyric.engine.data.LyricData;

/**
 * Reads saved lyric files and parses them into LyricData.
 */
public class LyricFetcher {

    private static final String TAG = "LyricFetcher";

    /**
     * Parses the lyric file at path; null when there is no such file or it holds no lyric. QRC
     * text is stored encrypted: with decrypt it is decrypted before parsing, and as no decryptor
     * is available here such a lyric gives null.
     */
    public static LyricData fetchFromPath(String path, boolean isQrc, boolean decrypt) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String text;
        try {
            text = readText(file);
        } catch (IOException e) {
            MLog.e(TAG, "read " + path, e);
            return null;
        }
        return new LrcParser(text, null).parse(isQrc && decrypt);
    }

    /**
     * Parses what the lyric object saved: its translation with trans, else its QRC or LRC lyric.
     * The object keeps the QRC lyric at getTransPath and the translation at getQrcPath (see its
     * save task).
     */
    public static LyricData fetchFromObject(LyricObject source, boolean trans, boolean isQrc) {
        if (source == null) {
            return null;
        }
        String path;
        if (trans) {
            path = source.getQrcPath();
        } else if (isQrc) {
            path = source.getTransPath();
        } else {
            path = source.getLyricPath();
        }
        return fetchFromPath(path, isQrc, true);
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
