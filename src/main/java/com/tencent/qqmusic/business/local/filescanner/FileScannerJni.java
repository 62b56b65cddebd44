package com.tencent.qqmusic.business.local.filescanner;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;

/**
 * Native folder scanner. The library is loaded once, when this class is first used; the app
 * ships no copy of it, so isLoadJNISuccess() is then false and callers must use the Java scanner
 * instead. The native methods may only be called when it is true.
 */
public class FileScannerJni {

    private static final String TAG = "FileScannerJni";
    private static final String LIBRARY = "filescanner";

    private static final boolean loaded;

    static {
        boolean ok;
        try {
            System.loadLibrary(LIBRARY);
            ok = true;
        } catch (Throwable t) {
            MLog.i(TAG, "native scanner not available: " + t);
            ok = false;
        }
        loaded = ok;
    }

    private FileScannerJni() {
    }

    public static boolean isLoadJNISuccess() {
        return loaded;
    }

    public static native void init();

    public static native void reset();

    public static native long getFileLastModifiedTime(String filePath);

    public static native long getFileInode(String filePath);

    /**
     * Folders under dirPath; embedded says whether to descend into them.
     */
    public static native ArrayList<FileInfo> scanDirs(String dirPath, boolean embedded);

    /**
     * Plain files directly in dirPath.
     */
    public static native ArrayList<FileInfo> scanFiles(String dirPath);

    /**
     * Folders and files directly in dirPath.
     */
    public static native ArrayList<FileInfo> scanDirsAndFilesInThisDir(String dirPath);
}
