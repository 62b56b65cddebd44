/*
 * Finds the device's storage volumes, measures their space, and orders them for display or choice.
 * obtainStorageVolumes gathers the primary shared storage and the roots of the other volumes that
 * hold an app files folder. convertPath then turns each volume into a writable base for a given
 * main folder. sortVolumes drops entries without a path and orders the rest with
 * StorageVolumeComparator, putting a chosen default path first. volumeRoot is the shared helper
 * that maps an app files folder back to the root of its volume.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.Util4Common;

import java.io.File;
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
     * Returns free bytes as block count times block size, for example 1000 blocks of 4096 bytes
     * giving 4096000. It returns -1 for an empty path or when StatFs can't be built or read, such
     * as for a path that doesn't exist.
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
        return availCount * blockSize;
    }

    /**
     * Same as getDirAvailableSpace but multiplies the total block count, so -1 again marks an
     * empty path or a StatFs failure.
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
     * Volumes with an empty path are left out first, which also keeps null paths away from the
     * comparator's equalsIgnoreCase and hashCode calls. A null set gives an empty list.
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


    /**
     * The device's storage volumes: the primary shared storage, plus the root of every other
     * volume on which the app has an external files folder (removable ones).
     */
    public static HashSet<StorageVolume> obtainStorageVolumes(Context context) {
        // Index 0 of getExternalFilesDirs is the primary volume, which is already added here, so
        // the loop below starts at 1. Its entries may be null for unavailable volumes, and
        // volumeRoot returns null for those.
        HashSet<StorageVolume> volumes = new HashSet<StorageVolume>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            volumes.add(new StorageVolume(primary.getAbsolutePath(), true, false, Environment.getExternalStorageState()));
        }
        File[] appDirs = context == null ? null : context.getExternalFilesDirs(null);
        if (appDirs != null) {
            for (int i = 1; i < appDirs.length; i++) {
                File root = volumeRoot(appDirs[i]);
                if (root != null) {
                    volumes.add(new StorageVolume(root.getAbsolutePath(), false, true, Environment.getExternalStorageState(appDirs[i])));
                }
            }
        }
        return volumes;
    }

    /**
     * The volumes as roots for the app's main folder mainDir: a volume where mainDir (or, while it
     * doesn't exist, the root) can't be written, a removable one mostly, is replaced by the app's
     * own folder on it.
     */
    public static HashSet<StorageVolume> convertPath(Context context, HashSet<StorageVolume> volumes, String mainDir) {
        HashSet<StorageVolume> result = new HashSet<StorageVolume>();
        if (volumes == null) {
            return result;
        }
        // A volume is kept as it is when its main folder is writable, or when that folder is
        // missing and the volume root itself is writable. It is also kept when no app folders are
        // known. Otherwise it is swapped for the app folder whose volume root prefixes its path,
        // and dropped if none matches. For example, an unwritable "/storage/1234-ABCD/" becomes
        // ".../Android/data/<package>/files/" on that volume.
        File[] appDirs = context == null ? null : context.getExternalFilesDirs(null);
        for (StorageVolume volume : volumes) {
            String path = volume.getPath();
            if (Util4Common.isTextEmpty(path)) {
                continue;
            }
            File main = new File(path, mainDir == null ? "" : mainDir);
            if ((main.exists() ? main.canWrite() : new File(path).canWrite()) || appDirs == null) {
                result.add(new StorageVolume(volume));
                continue;
            }
            for (File appDir : appDirs) {
                File root = volumeRoot(appDir);
                if (root != null && path.startsWith(root.getAbsolutePath())) {
                    result.add(new StorageVolume(appDir.getAbsolutePath(), volume.isPrimary(), volume.isRemovable(), volume.getState()));
                    break;
                }
            }
        }
        return result;
    }

    /** The volume root of an app folder ".../Android/data/<package>/files"; null if it isn't one. */
    private static File volumeRoot(File appDir) {
        if (appDir == null) {
            return null;
        }
        String path = appDir.getAbsolutePath();
        // The cut happens at the first "/Android/"; the index must be above 0, so a path starting
        // with "/Android/" yields null. For example, "/storage/1234-ABCD/Android/data/x/files"
        // gives "/storage/1234-ABCD".
        int index = path.indexOf("/Android/");
        return index > 0 ? new File(path.substring(0, index)) : null;
    }

    public static class StorageVolumeComparator implements Comparator<StorageVolume> {

        private String mDefaultPath;
        private boolean mUseDefaultPath;

        public StorageVolumeComparator(String defPath) {
            mDefaultPath = defPath;
            mUseDefaultPath = !Util4Common.isTextEmpty(defPath);
        }

        /**
         * A path equal to the default, ignoring case, sorts before every other path. The remaining
         * paths are ordered by descending String hashCode, which gives a fixed order that does not
         * depend on the alphabet. Volume paths end with a separator after setPath, so the default
         * must be written in that same form to match.
         */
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
