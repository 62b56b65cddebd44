/*
 * Finds the mounted storage roots and the file types the local scanner should handle, and forwards
 * cache queries, resets and scan starts to the LocalFileCacheManager singleton for the given
 * context. Storage roots come first from StorageManager's hidden getVolumePaths and getVolumeState
 * methods, which are reached by reflection and looked up once in the static initializer. If that
 * yields nothing, the roots come from /proc/mounts entries cross-checked against
 * /system/etc/vold.fstab, and finally from primary external storage alone. The extension maps are
 * built lazily on the first type check.
 */
package app.localalbum.scanner;

import app.media.scan.scanner.SupportedTypes;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.Util4File;

import app.media.scan.MediaScannerManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class ScannerUtils {

    /**
     * Read once when the class loads. getStorageLocations moves this path to the front of its list
     * and uses it as the last-resort root.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    /**
     * Both fields stay null when the reflective lookup fails. getStorageLocations checks each of
     * them before invoking it.
     */
    public static Method getVolumePathsMethod;
    public static Method getVolumeStateMethod;



    static {
        try {
            getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", new Class[]{String.class});
        } catch (Throwable ex) {
            // hidden API unavailable; getStorageLocations falls back to the mount files
        }

    }

    public static void clearAllData(Context context) {
        MLog.d("ScannerUtils", "clearAllData");
        LocalFileCacheManager.getInstance(context).resetDbHelper();
    }

    public static void addScanDirs(Context context, List<String> data) {
        LocalFileCacheManager.getInstance(context).removeDirs(data);
    }

    /**
     * Keeps only mount points that appear in both files. The result is empty when either file is
     * missing or fails to parse.
     */
    public static ArrayList<String> getVolumeDirsFromFiles() {
        ArrayList<String> volumeDirs = new ArrayList<>(10);
        ArrayList<String> mountFiles = new ArrayList<>(5);

        try {
            File file = new File("/proc/mounts");
            if (file.exists()) {
                Scanner scanner = new Scanner(file);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // Lines are split on single spaces, and field 1 is the mount point. For
                    // example, "/dev/block/vold/179:1 /mnt/sdcard vfat rw" yields "/mnt/sdcard".
                    if (line.startsWith("/dev/block/vold/")) {
                        volumeDirs.add(line.split(" ")[1]);
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            MLog.e("ScannerUtils", e);
        }

        Scanner scanner = null;
        try {
            File file = new File("/system/etc/vold.fstab");
            if (file.exists()) {
                scanner = new Scanner(file);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // Field 2 of a dev_mount line is kept, cut at its first colon. For example,
                    // "dev_mount sd /mnt/sdcard:12 auto" yields "/mnt/sdcard".
                    if (line.startsWith("dev_mount")) {
                        String fileName = line.split(" ")[2];
                        if (fileName.contains(":")) {
                            fileName = fileName.substring(0, fileName.indexOf(":"));
                        }
                        mountFiles.add(fileName);
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            MLog.e("ScannerUtils", e);
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }


        // Removes entries in place and steps i back, so the element that shifts into slot i is
        // also checked. When vold.fstab is absent, mountFiles is empty and every entry is dropped.
        for (int i = 0; i < volumeDirs.size(); i++) {
            if (!mountFiles.contains(volumeDirs.get(i))) {
                volumeDirs.remove(i);
                i--;
            }
        }


        return volumeDirs;
    }

    /**
     * Produces a case-insensitive key: "Song.MP3" and "song.mp3" give the same string. Because it
     * uses the 32-bit hashCode, different names can share a key.
     */
    public static String hashLowerName(String lowerName) {
        return String.valueOf(lowerName.toLowerCase().hashCode());
    }

    /**
     * Estimates the amount of scan work. If a cache file exists, it uses the cached entry count.
     * Otherwise it counts the immediate subdirectories of every existing root and multiplies by
     * the maximum scan depth. For example, roots with 5 and 3 subdirectories and a depth of 4 give
     * 32.
     */
    public static int countScanFiles(Context context) {
        boolean hasScannedList = LocalFileCacheManager.getInstance(context).hasCacheFile();
        int count = 0;
        if (hasScannedList) {
            count = (int)LocalFileCacheManager.getInstance(context).getCachedCount();

        } else {
            ArrayList<String> storageLocations = getStorageLocations(context);
            for (String storageLocation : storageLocations) {
                File dir = new File(storageLocation);
                if (dir.exists()) {
                    File[] files = dir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.isDirectory();
                        }
                    });
                    if (files != null) {
                        count += files.length;
                    }
                }
            }
            count = count * FilterUtil.getMaxDirDepth();
        }

        return count;
    }

    /**
     * 用StorageManager获取外置存储列表
     */
    public static ArrayList<String> getStorageLocations(Context context) {
        // On the reflection path, each reported path is kept if its state equals MEDIA_MOUNTED. If
        // getVolumeState could not be resolved, every reported path is kept. A Throwable thrown
        // mid-loop leaves whatever was collected so far.
        ArrayList<String> localMountPoints = new ArrayList<>();
        if (getVolumePathsMethod != null) {
            try {
                StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
                String[] paths = (String[])getVolumePathsMethod.invoke(sm);
                if (paths != null && paths.length > 0) {
                    for (int i = 0; i < paths.length; i++) {
                        if (getVolumeStateMethod != null) {
                            String state = (String)getVolumeStateMethod.invoke(sm, paths[i]);
                            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                                localMountPoints.add(paths[i]);
                            }
                        } else {
                            localMountPoints.add(paths[i]);
                        }
                    }
                    // remove returns true only if the primary path was present, so it is
                    // re-inserted at index 0 and is never added when absent.
                    if (localMountPoints.remove(ScannerUtils.externalStoragePath)) {
                        localMountPoints.add(0, ScannerUtils.externalStoragePath);
                    }
                }
            } catch (Throwable ex) {
            }
        }
        // Because of this fallback chain, the returned list always holds at least one path.
        if (localMountPoints.size() == 0) {
            localMountPoints = getVolumeDirsFromFiles();
            if (localMountPoints.size() == 0) {
                localMountPoints.add(ScannerUtils.externalStoragePath);
            }
        }
        return localMountPoints;
    }

    /**
     * Both maps go from upper-case extension to true and stay null until initSupportedTypes runs.
     * allTypes holds every audio extension, including blacklisted ones. supportedTypes drops
     * blacklisted audio extensions but adds the extra types and the playlist types.
     */
    public static HashMap<String, Boolean> supportedTypes;
    public static HashMap<String, Boolean> allTypes;

    /**
     * Replaces both maps with new ones on every call. It is triggered lazily when supportedTypes
     * is null. Audio extensions are upper-cased here, but extraTypes and PLAY_LIST_FILE_TYPE
     * entries are put exactly as given, while lookups always upper-case the extension being
     * checked.
     */
    public static void initSupportedTypes() {
        supportedTypes = new HashMap<String, Boolean>();
        allTypes = new HashMap<String, Boolean>();
        for (String type : MediaScannerManager.getSupportedAudioExtensions()) {
            type = type.toUpperCase();
            MLog.i("ScannerUtils", "[initSupportType] type=" + type);
            allTypes.put(type, true);
            if (!isInTypeBlackList(type)) {
                supportedTypes.put(type, true);
            }
        }
        for (String type : SupportedTypes.extraTypes) {
            MLog.i("ScannerUtils", "[initSupportType] support type=" + type);
            supportedTypes.put(type, true);
        }
        for (String type : SupportedTypes.PLAY_LIST_FILE_TYPE) {
            MLog.i("ScannerUtils", "[initSupportType] support PLAY_LIST_FILE_TYPE=" + type);
            supportedTypes.put(type, true);
        }
    }

    /**
     * Uses an exact, case-sensitive comparison. initSupportedTypes passes in upper-cased
     * extensions.
     */
    public static boolean isInTypeBlackList(String type) {
        for (final String blackType : SupportedTypes.TYPE_BLACK_LIST) {
            if (blackType.equals(type)) {
                MLog.d("ScannerUtils", "[isInTypeBlackList] type in black list: " + type);
                return true;
            }
        }
        return false;
    }

    public static boolean isScanned(Context context) {
        return LocalFileCacheManager.getInstance(context).isIdle();
    }

    /**
     * Checks only the PLAY_LIST_FILE_TYPE array, not the maps. The extension is the text after the
     * last dot once a trailing separator is removed. For example, "a/b.m3u" gives "M3U", while
     * "dir.v1/file" gives "V1/FILE".
     */
    public static boolean isPlayListFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (supportedTypes == null) {
            initSupportedTypes();
        }

        path = Util4File.delPathEndSeparator(path);
        int pos = path.lastIndexOf(".");
        if (pos != -1) {
            String type = path.substring(pos + 1).toUpperCase();

            for (final String supportPlayListType : SupportedTypes.PLAY_LIST_FILE_TYPE) {
                if (supportPlayListType.equals(type)) {
                    MLog.d("ScannerUtils", "[isPlayListFileType] type in play list file: " + type);
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isSupportedType(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (supportedTypes == null) {
            initSupportedTypes();
        }

        // Unlike isPlayListFile, a trailing separator is not removed here. For example,
        // "/music/a.flac" is checked as "FLAC", and a path with no dot returns false.
        int pos = path.lastIndexOf(".");
        if (pos != -1) {
            String type = path.substring(pos + 1).toUpperCase();
            if (supportedTypes != null && supportedTypes.get(type) != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Collects the first column of every directory row. It returns null, not an empty list, when
     * the cursor is null, empty or throws. The cursor is always closed in finally.
     */
    public static List<String> queryAllDirs(Context context) {
        MLog.d("ScannerUtils", "queryAllDirs");
        Cursor cursor = null;
        ArrayList<String> ret = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).getDirCursor();
            if (cursor != null && cursor.getCount() > 0) {
                ret = new ArrayList<String>(cursor.getCount());
                String[] columnsNames = cursor.getColumnNames();
                if (columnsNames.length > 0) {
                    int index = cursor.getColumnIndex(columnsNames[0]);
                    while (cursor.moveToNext()) {
                        ret.add(cursor.getString(index));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    public static List<String> queryAllFiles(Context context) {
        MLog.d("ScannerUtils", "queryAllFiles");
        Cursor cursor = null;
        ArrayList<String> ret = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).getFileCursor();
            if (cursor != null && cursor.getCount() > 0) {
                ret = new ArrayList<String>(cursor.getCount());
                String[] columnsNames = cursor.getColumnNames();
                if (columnsNames.length > 0) {
                    int index = cursor.getColumnIndex(columnsNames[0]);
                    while (cursor.moveToNext()) {
                        // Turns each doubled single quote back into one quote, so "Rock''n''Roll"
                        // becomes "Rock'n'Roll".
                        ret.add(cursor.getString(index).replace("''", "'"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Returns null for a null or empty dirPath without touching the cache manager.
     */
    public static Cursor queryFileCursor(Context context, final String dirPath) {
        Cursor cursor = null;
        if (dirPath != null && dirPath.length() > 0) {
            cursor = LocalFileCacheManager.getInstance(context).queryFilesByDir(dirPath);
        }
        return cursor;
    }

    public static void resetScanState(Context context) {
        LocalFileCacheManager.getInstance(context).resetCounters();
    }

    /**
     * If roots are found, a full scan is started over them and true is returned. Otherwise the
     * scan end is reported as unsuccessful and false is returned.
     */
    public static boolean saveAllStorageLocations(Context context) {
        ArrayList<String> allLocations = getStorageLocations(context);
        if (allLocations != null && allLocations.size() > 0) {
            LocalFileCacheManager.getInstance(context).startAllScan(allLocations);
            return true;
        }

        MLog.e("ScannerUtils", "getAllStorageLocations ERROR!!!!!");
        LocalFileCacheManager.getInstance(context).notifyScanEnd(false);
        return false;
    }

    /**
     * Starts an incremental scan over the current roots, with no check for an empty list.
     */
    public static void updateStorageLocations(Context context) {
        ArrayList<String> allLocations = getStorageLocations(context);
        LocalFileCacheManager.getInstance(context).startIncrementalScan(allLocations);
    }
}
