/*
 * Keeps the storage state shared by the whole process and turns path items into full directory
 * paths: the context, one lazily created StorageManager, and two path caches. init builds the
 * manager once and registers a mount callback. That callback empties pathCache and mCacheMain, so
 * cached paths are worked out again after a storage mount change. getFilePath asks the manager
 * first and then falls back to the storage root plus FilePathConfig.MainDirPath and the item's
 * relative path. It throws WrongPathError when the result ends in "qqmusic" or does not end with
 * the item's path.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;

import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;

import helper.os.common.app.StoragePaths;

import java.io.File;
import java.util.HashMap;

public class BaseStorageHelper {
    /**
     * Passed to StorageManager both by init and by the lazy creation in getStorageManager.
     */
    private static boolean mIsMainService = true;
    public static Context mContext = null;
    /**
     * Keyed by directory id; StorageHelper.getFilePath(int) fills it and the mount callback clears
     * it.
     */
    public static HashMap<Integer, String> pathCache = new HashMap<Integer, String>();
    public static String mCacheMain = "";
    public static StorageManager mStorageManager = null;

    /**
     * Only the first call made while mStorageManager is null has any effect; later calls keep the
     * earlier context and flag.
     */
    public static void init(Context context, boolean isMainService) {
        MLog.i("StorageHelper", "onCreate init");
        if (mStorageManager == null) {
            MLog.i("StorageHelper", "onCreate init 2");
            mContext = context;
            mIsMainService = isMainService;
            mStorageManager = new StorageManager(context, isMainService);
            mStorageManager
                .setMountListener(new StorageManager.StorageMountCallback() {

                    @Override
                    public void onMountChange(boolean mounted) {
                        // Clearing both caches makes getFilePath(int) and getMainPath resolve
                        // again instead of returning a path on storage that may have changed.
                        pathCache.clear();
                        mCacheMain = "";
                    }

                });
        }
    }

    public static void clear() {
        if (mStorageManager != null) {
            mStorageManager.programeExit();
        }
    }

    /**
     * A manager created here uses whatever mContext holds, which is null before init. It gets no
     * mount listener, and a later init call will not replace it.
     */
    public static StorageManager getStorageManager() {
        if (mStorageManager == null) {
            mStorageManager = new StorageManager(mContext, mIsMainService);
        }
        return mStorageManager;
    }

    /**
     * 根据请求动态获取目录
     */
    public static String getFilePath(FilePathItem filePathItem) {
        String path = filePathItem.getPath();

        String fullPath = null;
        if (mStorageManager != null) {
            fullPath = mStorageManager.getFilePath(filePathItem);
        }
        // Fallback example: root "/storage/emulated/0" gets a trailing separator, then
        // MainDirPath, "/" and the item path are appended.
        if (Util4Common.isTextEmpty(fullPath)) {
            fullPath = Util4File
                    .addPathEndSeparator(StoragePaths.getStorageRootPath());
            if (!Util4Common.isTextEmpty(fullPath)) {
                fullPath += FilePathConfig.MainDirPath + File.separator
                        + filePathItem.getPath();
            }
        }
        // Turning null into "" lets the endsWith checks below run without a NullPointerException;
        // an empty path then fails the second check unless the item path is also empty.
        if (fullPath == null) {
            fullPath = "";
        }
        if (fullPath.endsWith("qqmusic")
                || fullPath.endsWith("qqmusic/")) {
            throw new WrongPathError("get error path1 : " + fullPath + " suffix : " + path);
        }
        // For example, item path "song/" accepts ".../song/" and rejects ".../song".
        if (!fullPath.endsWith(path)) {
            throw new WrongPathError("get error path2 : " + fullPath + " suffix : " + path);
        }
        return fullPath;
    }

}
