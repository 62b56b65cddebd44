package com.tencent.qqmusic.innovation.common.util;

import java.io.File;

/**
 * Path helpers: a directory path with one trailing separator, and whether a file exists.
 */
public class FileUtils {

    /** Appends File.separator unless the path already ends with it; null stays null. */
    public static String addPathEndSeparator(String path) {
        if (path == null || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
