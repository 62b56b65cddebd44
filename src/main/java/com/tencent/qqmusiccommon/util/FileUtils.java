package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusiccommon.storage.QFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and move between storage files.
 */
public class FileUtils {

    /**
     * Copies src over dest (parent folders are made); false when src is missing or a write fails.
     */
    public static boolean copyFiles(QFile src, QFile dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        QFile parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src.getFile());
             OutputStream out = new FileOutputStream(dest.getFile())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves src to dest: a rename, or a copy and delete where a rename is not possible.
     */
    public static boolean renameTo(QFile src, QFile dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        if (src.renameTo(dest)) {
            return true;
        }
        if (copyFiles(src, dest)) {
            src.delete();
            return true;
        }
        return false;
    }
}
