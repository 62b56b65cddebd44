package com.tencent.qqmusic.module.common.file;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Small file helpers.
 */
public class FileUtil {

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readToStr(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Closes quietly; null is ignored. */
    public static void closeDataObject(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
