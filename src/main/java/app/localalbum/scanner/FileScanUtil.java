/*
 * Walks a directory tree with java.io.File and turns what it finds into FileInfo records:
 * directories, plus the supported files of a single directory. It applies FilterUtil's blacklist,
 * .nomedia, hidden-directory and maximum-depth settings along the way. scanDirectory handles the
 * root and its direct children itself and passes deeper levels to scanSubDirs, starting at depth
 * 2. scanPlainFiles looks only at the non-directory entries of one directory. The static scanCount
 * and lastScanPath are shared by all callers; recordScanPath updates them for each visited path,
 * and scanDirectory resets the count when it starts.
 */
package app.localalbum.scanner;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class FileScanUtil {
    /**
     * Counts the paths given to recordScanPath since the last scanDirectory call. The root is
     * counted too, even when it is null or turns out not to be a directory.
     */
    public static int scanCount = 0;
    /**
     * Holds the last path given to recordScanPath. It can be null, because scanDirectory records
     * its argument before the null check.
     */
    public static String lastScanPath = null;
    
    // 只接受目录的过滤器
    public static class DirectoryFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    }
    
    // 只接受非目录文件的过滤器
    public static class FileOnlyFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return !file.isDirectory();
        }
    }
    
    // 检查文件夹是否包含.nomedia文件
    public static boolean isNoMediaDir(File dir) {
        // A null or non-directory argument gives false, so the method can be called on any File
        // without a prior check.
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        
        // Only the marker's existence matters; its contents are never read.
        File nomediaFile = new File(dir.getAbsolutePath() + "/.nomedia");
        return nomediaFile.exists();
    }
    
    // 创建FileInfo对象表示目录
    public static FileInfo createDirInfo(File dir) {
        FileInfo info = new FileInfo();
        info.setFilePath(dir.getAbsolutePath());
        info.setFileSize(0);
        info.setModTime(dir.lastModified());
        info.setFileCount(0);
        
        // 检查目录是否包含文件
        File[] children = dir.listFiles();
        // Type 1 means the directory has at least one entry of any kind, including subdirectories.
        // An unreadable directory, for which listFiles returns null, gets type 0 like an empty
        // one.
        if (children != null && children.length > 0) {
            info.setType(1);
        } else {
            info.setType(0);
        }
        
        return info;
    }
    
    // 创建FileInfo对象表示文件
    public static FileInfo createFileInfo(File file) {
        FileInfo info = new FileInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setFileSize(file.length());
        info.setModTime(file.lastModified());
        info.setFileCount(0);
        // Plain files always get type 0 and a file count of 0; only their size and modification
        // time come from disk.
        info.setType(0);
        return info;
    }
    
    // 获取文件路径的哈希值
    public static long getPathHashCode(String path) {
        if (path == null) {
            return -1;
        }
        
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        
        // The int hash is widened to long. -1 stands for a null or missing path.
        return path.hashCode();
    }
    
    // 获取文件的最后修改时间
    public static long getLastModifiedTime(String path) {
        if (path == null) {
            return -1;
        }
        
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        
        // The exists check makes a missing path return -1 rather than the 0 that File.lastModified
        // gives for missing files.
        return file.lastModified();
    }
    
    // 检查文件类型是否支持
    public static boolean isSupportedType(String filePath) {
        return FilterUtil.isSupportType(filePath);
    }
    
    // 检查路径是否被允许扫描
    public static boolean isPathAllowed(String path) {
        if (path == null) {
            return false;
        }
        
        // The blacklist is checked before the whitelist, so a path on both lists is rejected.
        if (FilterUtil.isInBlackList(path)) {
            return false;
        }
        
        if (FilterUtil.isInWhiteList(path)) {
            return true;
        }
        
        return true;
    }
    
    // 检查目录是否被包含
    public static boolean isIncludedDir(File dir) {
        // The .nomedia test runs only when FilterUtil enables it. The hidden test looks only at
        // this directory's own name, not at its parents.
        if (FilterUtil.isFilterNomediaDir()) {
            if (isNoMediaDir(dir)) {
                return false;
            }
        }
        
        if (FilterUtil.isFilterHiddenDir() && dir.getName().startsWith(".")) {
            return false;
        }
        
        return true;
    }
    
    // 递归扫描子目录
    public static void scanSubDirs(File parentDir, int depth, ArrayList<FileInfo> result) {
        int maxDepth = FilterUtil.getMaxDirDepth();
        
        // For example, scanDirectory calls this with depth 2 for each child. If maxDepth is 3, the
        // grandchildren are added and the call for them at depth 3 returns at once. If maxDepth is
        // 2 or less, only the root and its children appear.
        if (depth >= maxDepth) {
            return;
        }
        
        File[] subDirs = parentDir.listFiles(new DirectoryFilter());
        if (subDirs == null) {
            return;
        }
        
        for (File subDir : subDirs) {
            // Every listed subdirectory is counted, including ones that are rejected just below.
            recordScanPath(subDir.getAbsolutePath());
            
            if (!isPathAllowed(subDir.getAbsolutePath())) {
                continue;
            }
            
            // An excluded directory drops its whole subtree, because the recursion happens only
            // inside this branch.
            if (isIncludedDir(subDir)) {
                result.add(createDirInfo(subDir));
                scanSubDirs(subDir, depth + 1, result);
            }
        }
    }
    
    // 扫描目录下的所有子目录
    public static ArrayList<FileInfo> scanDirectory(String path, boolean recursive) {
        ArrayList<FileInfo> result = new ArrayList<FileInfo>();
        // The count is reset for each call, so it covers only the latest scanDirectory run.
        scanCount = 0;
        recordScanPath(path);
        
        if (path == null) {
            return result;
        }
        
        File rootDir = new File(path);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return result;
        }
        
        // An excluded root returns nothing at all. A root that only fails isPathAllowed is left
        // out itself, but its children are still scanned.
        if (!isIncludedDir(rootDir)) {
            return result;
        }
        
        if (isPathAllowed(path)) {
            result.add(createDirInfo(rootDir));
        }
        
        File[] subDirs = rootDir.listFiles(new DirectoryFilter());
        if (subDirs == null) {
            return result;
        }
        
        for (File subDir : subDirs) {
            recordScanPath(subDir.getAbsolutePath());
            
            if (!isPathAllowed(subDir.getAbsolutePath())) {
                continue;
            }
            
            if (!isIncludedDir(subDir)) {
                continue;
            }
            
            result.add(createDirInfo(subDir));
            
            // Without recursion, the result holds at most the root and its direct children.
            if (recursive) {
                scanSubDirs(subDir, 2, result);
            }
        }
        
        return result;
    }
    
    // 扫描目录下支持类型的文件
    public static ArrayList<FileInfo> scanPlainFiles(String path) {
        ArrayList<FileInfo> result = new ArrayList<FileInfo>();
        
        if (path == null) {
            return result;
        }
        
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return result;
        }
        
        if (!isPathAllowed(path)) {
            return result;
        }
        
        if (!isIncludedDir(dir)) {
            return result;
        }
        
        // Only direct entries are looked at; subdirectories are not searched. Anything that is not
        // a directory passes the filter.
        File[] mediaFiles = dir.listFiles(new FileOnlyFilter());
        if (mediaFiles == null) {
            return result;
        }
        
        for (File mediaFile : mediaFiles) {
            // FilterUtil decides support from the absolute path.
            if (isSupportedType(mediaFile.getAbsolutePath())) {
                result.add(createFileInfo(mediaFile));
            }
        }
        
        return result;
    }
    
    // 记录扫描计数和最近扫描的路径
    public static void recordScanPath(String path) {
        scanCount++;
        lastScanPath = path;
    }
    
    public static void prepare() {
    }
    
    public static void cleanup() {
    }
}
