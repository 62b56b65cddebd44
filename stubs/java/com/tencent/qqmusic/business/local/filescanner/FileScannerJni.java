// Stand-in for the native folder-scanner library (libfilescanner), not the real library: no native
// code is loaded; the scans run in Java (FileScanUtil's walks, and a plain listing of one folder).
package com.tencent.qqmusic.business.local.filescanner;

import app.localalbum.scanner.FileScanUtil;

import java.io.File;
import java.util.ArrayList;

public class FileScannerJni {

    private FileScannerJni() {
    }

    public static boolean isLoadJNISuccess() {
        return true;
    }

    public static void init() {
        FileScanUtil.prepare();
    }

    public static void reset() {
        FileScanUtil.cleanup();
    }

    public static long getFileLastModifiedTime(String filePath) {
        return FileScanUtil.getLastModifiedTime(filePath);
    }

    public static long getFileInode(String filePath) {
        return FileScanUtil.getPathHashCode(filePath);
    }

    /**
     * Folders under dirPath; embedded says whether to descend into them.
     */
    public static ArrayList<FileInfo> scanDirs(String dirPath, boolean embedded) {
        return FileScanUtil.scanDirectory(dirPath, embedded);
    }

    /**
     * Plain files directly in dirPath.
     */
    public static ArrayList<FileInfo> scanFiles(String dirPath) {
        return FileScanUtil.scanPlainFiles(dirPath);
    }

    /**
     * Folders and files directly in dirPath (empty when it is no readable folder).
     */
    public static ArrayList<FileInfo> scanDirsAndFilesInThisDir(String dirPath) {
        ArrayList<FileInfo> result = new ArrayList<>();
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                result.add(child.isDirectory() ? FileScanUtil.createDirInfo(child) : FileScanUtil.createFileInfo(child));
            }
        }
        return result;
    }
}
