package com.tencent.qqmusiccommon.storage;

import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;

import app.player.ipc.PlayerServiceHelper;

import java.io.File;
import java.util.List;

/**
 * Each getter asks the player service over IPC first, then the local StorageManager. Some then
 * fall back to a folder under external storage.
 */
public class StorageHelper extends BaseStorageHelper {

    private static final String TAG = "StorageHelper";
    /**
     * Used only when the files dir has no readable parent directory.
     */
    private static String DATA_DIR = "/data/data/";

    public static String getSdCardState() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getSdCardState();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (mStorageManager != null) {
            return mStorageManager.getSdCardState();
        }
        // Null when neither the service nor the manager is available.
        return null;
    }

    public static long getAvailableSpace(String filepath) {
        if (filepath == null || "".equals(filepath)) {
            return 0l;
        }
        List<String> paths = getStoragePaths();
        if (paths != null) {
            for (String path : paths) {
                // contains, not startsWith: the first root found anywhere in filepath wins, so
                // list order matters.
                if (filepath.contains(path)) {
                    final long ret = com.tencent.qqmusic.innovation.common.storage.StorageUtils.getDirAvailableSpace(path);
                    MLog.d(TAG, "getAvailableSpace path: " + filepath + " sdcard:" + path
                            + " space:"
                            + ret);
                    return ret;
                }
            }
        }
        // Zero for an empty path or when no root matches; callers cannot tell this apart from a
        // full disk.
        return 0l;
    }

    public static long getRawAvailableSpace(String filepath) {
        if (filepath == null || "".equals(filepath)) {
            return 0l;
        }
        List<String> paths = getRawStoragePaths();
        if (paths != null) {
            for (String path : paths) {
                if (filepath.contains(path)) {
                    final long ret = com.tencent.qqmusic.innovation.common.storage.StorageUtils.getDirAvailableSpace(path);
                    MLog.d(TAG, "getRawAvailableSpace path: " + filepath + " sdcard:" + path
                            + " space:"
                            + ret);
                    return ret;
                }
            }
        }
        return 0l;
    }

    public static List<String> getStoragePaths() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getStoragePaths();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (mStorageManager != null) {
            return mStorageManager.getStoragePaths();
        }
        return null;
    }

    public static List<StorageVolume> getStorageVolumes() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getStorageVolumes();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (mStorageManager != null) {
            return mStorageManager.getStorageVolumes();
        }
        return null;
    }

    public static List<String> getRawStoragePaths() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.getRawStoragePaths();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (mStorageManager != null) {
            return mStorageManager.getRawStoragePaths();
        }
        return null;
    }

    /**
     * 获取主目录路径，结果会被缓存
     */
    public static String getMainPath() {
        // Empty results are never served from the cache; only a non-empty main path is reused
        // until a mount change clears it.
        if (!TextUtils.isEmpty(mCacheMain)) {
            return mCacheMain;
        }
        String result = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                result = PlayerServiceHelper.service.getMainPath();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            if (mStorageManager != null) {
                result = mStorageManager.getMainPath();
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            result = Util4File
                    .addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!Util4Common.isTextEmpty(result)) {
                // For example, an external root of "/sdcard" gives "/sdcard/qqmusiccar/".
                result += "qqmusiccar" + File.separator;
            }
        }

        if (result == null) {
            result = "";
        }
        mCacheMain = result;
        return result;
    }

    /**
     * 获取存储路径。
     */
    public static String getStoragePath() {
        // Not cached, unlike getMainPath, so every call may go over IPC.
        String result = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                result = PlayerServiceHelper.service.getStoragePath();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            if (mStorageManager != null) {
                result = mStorageManager.getStoragePath();
            }
        }
        // This fallback is the bare external storage root, with no app folder added.
        if (Util4Common.isTextEmpty(result)) {
            result = Util4File
                    .addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        if (result == null) {
            result = "";
        }
        return result;
    }


    /**
     * 获取指定类型的目录
     *
     * @param id 目录类型，对应 {@link FilePathConfig#PATHS} 的下标
     */
    public static String getFilePath(int id) {
        // Cached per id. An empty cached value counts as a miss and is worked out again.
        String filePath = pathCache.get(new Integer(id));
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        String fullPath = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                fullPath = PlayerServiceHelper.service.getFilePath(id);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(fullPath)) {
            if (mStorageManager != null) {
                fullPath = mStorageManager.getFilePath(id);
            }
        }
        if (Util4Common.isTextEmpty(fullPath)) {
            fullPath = Util4File
                    .addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!Util4Common.isTextEmpty(fullPath)) {
                // id must be a valid index into FilePathConfig.PATHS, or this fallback throws
                // ArrayIndexOutOfBoundsException.
                fullPath += "qqmusiccar" + File.separator
                        + FilePathConfig.PATHS[id];
            }
        }
        if (fullPath == null) {
            fullPath = "";
        }
        // An empty result is also stored; the mount listener clears the whole map.
        pathCache.put(new Integer(id), fullPath);
        return fullPath;
    }

    public static String getBigDataStoragePath() {
        String result = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                result = PlayerServiceHelper.service.getBigDataStoragePath();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            if (mStorageManager != null) {
                result = mStorageManager.getBigDataStoragePath();
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            result = Util4File
                    .addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 获取大数据存储路径
     */
    public static String getBigDataMainPath() {
        String result = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                result = PlayerServiceHelper.service.getBigDataMainPath();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            if (mStorageManager != null) {
                result = mStorageManager.getBigDataMainPath();
            }
        }
        // Unlike getBigDataStoragePath, this fallback appends the app folder.
        if (Util4Common.isTextEmpty(result)) {
            result = Util4File
                    .addPathEndSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!Util4Common.isTextEmpty(result)) {
                result += "qqmusiccar" + File.separator;
            }
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    public static boolean isSdcardAvailable() {
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                return PlayerServiceHelper.service.isSdcardAvailable();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (mStorageManager != null) {
            return mStorageManager.isSdcardAvailable();
        }
        // False when neither the service nor the manager is available.
        return false;
    }

    public static void setBigDataStoragePath(String path) {
        boolean setStatus = false;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                setStatus = PlayerServiceHelper.service.setBigDataStoragePath(path);
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        // The local manager is always told. Its flag is true when the service was closed, the call
        // failed, or the service returned false.
        if (mStorageManager != null) {
            mStorageManager.setBigDataStoragePath(path, !setStatus);
        }
    }

    public static String getParentFileDirPath() {
        if (mContext == null) {
            MLog.e("", "getParentFileDirPath error , context is null ");
            return "";
        }
        String parentDir = null;
        File parentFileDir = mContext.getFilesDir().getParentFile();
        if (parentFileDir != null && parentFileDir.isDirectory()) {
            parentDir = parentFileDir.getAbsolutePath();
        }
        // For example, a package "com.example.app" falls back to "/data/data/com.example.app".
        return TextUtils.isEmpty(parentDir) ? DATA_DIR + mContext.getPackageName() : parentDir;
    }

    public static String getBackupLocationPath(String path, boolean create) {
        String result = null;
        if (PlayerServiceHelper.isPlayerServiceOpen()) {
            try {
                result = PlayerServiceHelper.service.getBackupLocationPath(path, create);
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (Util4Common.isTextEmpty(result)) {
            if (mStorageManager != null) {
                result = mStorageManager.getBackupLocationPath(path, create);
            }
        }
        // May return null; there is no external-storage fallback here.
        return result;
    }
}
