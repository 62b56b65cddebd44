/*
 * Routes each file-scanning call to the native scanner when FileScannerJni reports that its
 * library loaded, and otherwise to the Java fallback in FileScanUtil. Every method checks the load
 * state again on each call. Callers use initScanner before scanning and resetScanner afterwards,
 * and each of those follows the same backend choice.
 */
package app.localalbum.scanner;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.filescanner.FileScannerJni;

import java.util.ArrayList;

public class NativeFileScanner {

    public static void initScanner(){
        if (FileScannerJni.isLoadJNISuccess()){
            FileScannerJni.init();
        }else{
            FileScanUtil.prepare();
        }
    }

    public static void resetScanner(){
        if (FileScannerJni.isLoadJNISuccess()){
            FileScannerJni.reset();
        }else{
            FileScanUtil.cleanup();
        }
    }

    public static long getFileModifiedTime(String filePath){
        long modTime;
        if (FileScannerJni.isLoadJNISuccess()) {
            modTime = FileScannerJni.getFileLastModifiedTime(filePath);
        } else {
            modTime = FileScanUtil.getLastModifiedTime(filePath);
        }
        return modTime;
    }

    /**
     * With the native library the value comes from FileScannerJni.getFileInode. Without it, the
     * value comes from FileScanUtil.getPathHashCode. Values produced by the two paths are
     * therefore taken from different sources.
     */
    public static long getFileInode(String filePath){
        long iNode;
        if (FileScannerJni.isLoadJNISuccess()) {
            iNode = FileScannerJni.getFileInode(filePath);
        } else {
            iNode = FileScanUtil.getPathHashCode(filePath);
        }
        return iNode;
    }

    public static ArrayList<FileInfo> scanDirs(String dirPath, boolean embedded){
        if (FileScannerJni.isLoadJNISuccess()) {
            return FileScannerJni.scanDirs(dirPath, embedded);
        } else {
            return FileScanUtil.scanDirectory(dirPath, embedded);
        }
    }

    public static ArrayList<FileInfo> scanFiles(String dirPath){
        if (FileScannerJni.isLoadJNISuccess()) {
            return FileScannerJni.scanFiles(dirPath);
        } else {
            return FileScanUtil.scanPlainFiles(dirPath);
        }
    }

    /**
     * This method has no Java fallback. It returns null whenever the native library is not loaded,
     * so callers must check for null.
     */
    public static ArrayList<FileInfo> scanDirsAndFilesInDir(String dirPath){
        if (FileScannerJni.isLoadJNISuccess()) {
            return FileScannerJni.scanDirsAndFilesInThisDir(dirPath);
        }
        return null;
    }
}
