/*
 * Each given file or folder goes into one zip. Folders are walked recursively, so each regular
 * file becomes an entry whose path starts with its top folder's name. Folders get no entry of
 * their own, so empty folders leave no trace in the archive.
 */
package com.tencent.qqmusic.innovation.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive.
 */
public class ZipUtils {

    /**
     * Writes the given files (folders with their content) into zipFile, each under its own name.
     * Returns false when there is nothing to pack.
     */
    public static boolean zipFiles(Collection<File> files, File zipFile) throws IOException {
        if (files == null || files.isEmpty() || zipFile == null) {
            return false;
        }
        // Try-with-resources closes the stream even when a file fails. The IOException then
        // reaches the caller, and the partly written zip stays on disk.
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : files) {
                zipFile(file, "", out);
            }
        }
        return true;
    }

    private static void zipFile(File file, String parent, ZipOutputStream out) throws IOException {
        // Entry paths use '/' separators. For example, b.txt inside folder a becomes "a/b.txt".
        String name = parent + file.getName();
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be listed, and such a folder adds
            // nothing.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(child, name + "/", out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Each entry is closed before the next putNextEntry.
        out.closeEntry();
    }
}
