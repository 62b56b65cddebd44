package com.tencent.qqmusic.innovation.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files as UTF-8.
 */
public class FileIOUtils {

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static String readFile2String(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content, creating missing parent folders. Returns false on failure.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        return writeFileFromString(filePath, content, false);
    }

    /**
     * Appends instead when append is set.
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
