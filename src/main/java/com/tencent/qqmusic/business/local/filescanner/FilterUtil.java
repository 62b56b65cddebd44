/*
 * Keeps the scan filter settings in static fields, shared across the whole process. The settings
 * are substring black and white lists, supported file extensions, a directory depth limit,
 * optional pluggable directory and file predicates, and switches for hidden, MicroMsg and nomedia
 * folders. Callers read them through the static getters and the is* checks. Each setter replaces
 * the shared value outright, with no synchronization or validation, so the change applies to every
 * later check from any thread. The black and white lists start from the SupportedTypes arrays, but
 * supportedFileTypes starts null, so setSupportedFileTypes must run before isSupportType.
 */
package com.tencent.qqmusic.business.local.filescanner;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.media.scan.scanner.SupportedTypes;

public class FilterUtil {
    /**
     * Defaults to 20; setMaxDirDepth overwrites it with any int, including zero or negative
     * values.
     */
    private static int MAX_DIR_DEPTH = 20;
    private static boolean stopFlag;
    private static final String TAG = "FilterUtil";
    /**
     * Holds the same array reference as SupportedTypes.blackList, not a copy, until setBlackList
     * replaces it.
     */
    private static String[] blackList = SupportedTypes.blackList;
    private static IDirFilter dirFilter;
    // 自定义的文件过滤器：未设置时所有文件均视为有效，
    // 设置后返回其match结果
    private static IFileFilter fileFilter;
    private static boolean filterHiddenDir = true;// 是否屏蔽隐藏文件夹
    private static boolean filterMicroMsg = true;// 是否屏蔽MicroMsg文件夹
    private static boolean filterNomediaDir = true;// 是否屏蔽nomedia文件夹
    private static String[] supportedFileTypes;
    private static String[] whiteList = SupportedTypes.whiteList;

    public interface IDirFilter {
        public boolean match(String dirPath);
    }

    public interface IFileFilter {
        public boolean match(String filePath);
    }

    public static String[] getBlackList() {
        return blackList;
    }

    /**
     * 从 SupportedTypes 中获取
     */
    public static boolean getDebugStatus() {
        return SupportedTypes.debugStatus;
    }

    public static IDirFilter getDirFilter() {
        return dirFilter;
    }

    public static IFileFilter getFileFilter() {
        return fileFilter;
    }

    public static int getMaxDirDepth() {
        return MAX_DIR_DEPTH;
    }

    public static String[] getSupportedFileTypes() {
        return supportedFileTypes;
    }

    public static String[] getWhiteList() {
        return whiteList;
    }

    public static boolean isDirValid(String folderPath) {
        // A null dirFilter accepts every directory; otherwise the predicate alone decides.
        return dirFilter == null || dirFilter.match(folderPath);
    }

    /**
     * 当前文件是否有效：未设置fileFilter时返回true，否则返回fileFilter的匹配结果
     *
     * @param filePath
     * @return
     */
    public static boolean isFileValid(String filePath) {
        return fileFilter == null || fileFilter.match(filePath);
    }

    public static boolean isFilterHiddenDir() {
        return filterHiddenDir;
    }

    public static boolean isFilterMicroMsg() {
        return filterMicroMsg;
    }

    public static boolean isFilterNomediaDir() {
        return filterNomediaDir;
    }

    /**
     * Does a case-insensitive substring test: entry "Cache" matches "/sdcard/app/CACHE/x" because
     * both sides are lowercased first. A null path, null list or null entry throws
     * NullPointerException.
     */
    public static boolean isInBlackList(String dirPath) {
        dirPath = dirPath.toLowerCase();
        for (String defaultBlackStr : blackList) {
            defaultBlackStr = defaultBlackStr.toLowerCase();
            if (dirPath.contains(defaultBlackStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isInBlackList this comparison is case-sensitive, so each entry must match the path's
     * exact casing.
     */
    public static boolean isInWhiteList(String dirPath) {
        for (String defaultWhiteStr : whiteList) {
            if (dirPath.contains(defaultWhiteStr)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStop() {
        return false;
    }

    /**
     * Uppercases the path and checks it for the suffix "." + type, so entries must be uppercase
     * and have no dot. For example, "song.mp3" becomes "SONG.MP3", which matches "MP3" but never
     * "mp3". A blank or whitespace-only path returns false without reading the list.
     */
    public static boolean isSupportType(String filePath) {
        if (filePath.trim().length() > 0) {
            for (String fileType : supportedFileTypes) {
                if (filePath.toUpperCase().endsWith("." + fileType)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void setBlackList(String[] blackList) {
        FilterUtil.blackList = blackList;
    }

    public static void setDirFilter(IDirFilter dirFilter) {
        FilterUtil.dirFilter = dirFilter;
    }

    public static void setFileFilter(IFileFilter fileFilter) {
        MLog.d(TAG, "setFileFilter: " + fileFilter);
        FilterUtil.fileFilter = fileFilter;
    }

    public static void setFilterHiddenDir(boolean filterHiddenDir) {
        FilterUtil.filterHiddenDir = filterHiddenDir;
    }

    public static void setFilterMicroMsg(boolean filterMicroMsg) {
        FilterUtil.filterMicroMsg = filterMicroMsg;
    }

    public static void setFilterNomediaDir(boolean filterNomediaDir) {
        FilterUtil.filterNomediaDir = filterNomediaDir;
    }

    public static void setMaxDirDepth(int maxDriDepth) {
        MAX_DIR_DEPTH = maxDriDepth;
    }

    public static void setSupportedFileTypes(String[] supportedFileTypes) {
        FilterUtil.supportedFileTypes = supportedFileTypes;
    }

    public static void setWhiteList(String[] whiteList) {
        FilterUtil.whiteList = whiteList;
    }

    public static void stop() {
        stopFlag = true;
    }
}
