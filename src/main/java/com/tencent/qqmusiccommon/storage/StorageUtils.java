package com.tencent.qqmusiccommon.storage;

import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.Util4Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * StorageVolume相关的工具方法 (以下的Path均指Volume所在目录)
 */
public class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * Returns the free bytes on the volume holding path, or -1 when path is null or empty or when
     * StatFs rejects it.
     */
    public static long getDirAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1L;
        }

        long blockSize, availCount;
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            availCount = statFs.getAvailableBlocks();
        } catch (Exception e) {
            return -1L;
        }
        // Both factors are long, so the product is computed in long. For example, 1000 free blocks
        // of 4096 bytes give 4,096,000 bytes.
        return availCount * blockSize;
    }

    /**
     * Same contract as getDirAvailableSpace, but counts every block rather than only the free
     * ones.
     */
    public static long getDirTotalSpace(String path) {
        if (path == null || path.length() == 0) {
            return -1L;
        }
        long blockSize, blockNum;
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            blockNum = statFs.getBlockCount();
        } catch (Exception e) {
            return -1L;
        }
        return blockNum * blockSize;
    }

    /**
     * Returns a new list, which is empty when volumes is null. Volumes with a null or empty path
     * are dropped, because the comparator dereferences the path.
     */
    public static ArrayList<StorageVolume> sortVolumes(HashSet<StorageVolume> volumes, String defPath) {
        ArrayList<StorageVolume> result = new ArrayList<StorageVolume>();
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                if (!Util4Common.isTextEmpty(volume.getPath())) {
                    result.add(volume);
                }
            }
        }
        Collections.sort(result, new StorageVolumeComparator(defPath));

        return result;
    }


    public static class StorageVolumeComparator implements Comparator<StorageVolume> {

        private String mDefaultPath;
        private boolean mUseDefaultPath;

        public StorageVolumeComparator(String defPath) {
            mDefaultPath = defPath;
            // A null or empty defPath turns off the default-first rule.
            mUseDefaultPath = !Util4Common.isTextEmpty(defPath);
        }

        @Override
        public int compare(StorageVolume vol0, StorageVolume vol1) {
            String path0 = vol0.getPath();
            String path1 = vol1.getPath();
            if (mUseDefaultPath) {
                boolean is0 = path0.equalsIgnoreCase(mDefaultPath);
                boolean is1 = path1.equalsIgnoreCase(mDefaultPath);
                if (is0 && is1) {
                    return 0;
                } else if (is0) {
                    return -1;
                } else if (is1) {
                    return 1;
                }
            }

            if (path0.hashCode() > path1.hashCode()) {
                return -1;
            } else if (path0.hashCode() < path1.hashCode()) {
                return 1;
            }

            return 0;
        }
    }
}
