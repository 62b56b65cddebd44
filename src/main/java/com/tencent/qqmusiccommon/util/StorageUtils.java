/*
 * Reports free and total space for a path and finds the music storage path. Path queries go to the
 * player service over IPC when it is bound. They then fall back to a storage.cfg setting and
 * finally to the external storage directory. Size queries return -1 instead of throwing.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.player.ipc.IPlayerService;
import app.player.ipc.PlayerServiceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class StorageUtils {
    private static final String TAG = "StorageUtils";

    public static long getAvailableSpace(String path) {
        long availableSpace = -1;
        // -1 marks both a missing path and a StatFs failure, so callers cannot tell the two apart.
        if (path == null || path.length() == 0) {
            return availableSpace;
        }
        try {
            StatFs stat = new StatFs(path);
            long blocSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Bytes are block size times free blocks, e.g. 4096 × 250000 = 1,024,000,000. Both
            // factors are long, so the product does not overflow an int.
            availableSpace = blocSize * availableBlocks;
        } catch (Exception e) {
        }
        return availableSpace;
    }

    public static long getStorageAvailableSpace(String path) {
        return getAvailableSpace(path);
    }
    
    public static String getStoragePath() {
        String result = null;
        // When PlayerServiceHelper.service is null, only the config file is consulted.
        IPlayerService service = PlayerServiceHelper.service;
        if (service != null) {
            try {
            	result = service.getStoragePath();
            } catch (RemoteException e) {
            	MLog.e(TAG, e);
            }
        }
        
        // Both null and "" from the service count as unset.
        if (result == null || TextUtils.isEmpty(result)) {
            // fall back to the path saved in the configuration file
            result = readStorageSettingFromFile();
        }
        return result;
    }

    public static ArrayList<String> getStoragePaths() {
        ArrayList<String> result = new ArrayList<String>();
        IPlayerService service = PlayerServiceHelper.service;
        if (service != null) {
            try {
                // If the service is null or the call throws RemoteException, the empty list made
                // above is returned.
                result = (ArrayList<String>) service.getStoragePaths();
            } catch (RemoteException e) {
            	MLog.e(TAG, e);
            }
        }
        return result;
    }

    public static long getStorageTotalSpace(String path) {
        return getTotalSpace(path);
    }

    public static long getTotalSpace(String path) {
        long totalSpace = -1;
        if (path == null || path.length() == 0) {
            return totalSpace;
        }
        try {
            StatFs stat = new StatFs(path);
            long blocSize = stat.getBlockSize();
            // Same -1 rules as getAvailableSpace, but multiplied over the whole block count.
            long availableBlocks = stat.getBlockCount();
            totalSpace = blocSize * availableBlocks;
        } catch (Exception e) {
        }
        return totalSpace;
    }

    public static boolean isStorageAvailable() {
        IPlayerService service = PlayerServiceHelper.service;
        if (service != null) {
            try {
                // False both when the service is not bound and when the remote call fails.
                return service.isSdcardAvailable();
            } catch (RemoteException e) {
            	MLog.e(TAG, e);
            }
        }
        return false;
    }

    public static String readStorageSettingFromFile() {
        String result = null;
        RandomAccessFile raFile = null;
        try {
            File file = new File(FileConfig.getCgiConfigurationPath(), "storage.cfg");
            raFile = new RandomAccessFile(file, "r");
            String data;

            data = raFile.readLine();
            // Reading stops at end of file or at the first empty line, so lines after a blank one
            // are ignored.
            while (data != null && data.length() > 0) {
                if (data.startsWith("path=")) {
                    // Takes everything after the first '=', so "path=/a=b" gives "/a=b". A later
                    // path= line overrides an earlier one.
                    result = data.substring(data.indexOf("=") + 1);
                }
                data = raFile.readLine();
            }
        } catch (FileNotFoundException e) {
        	MLog.e(TAG, e);
        } catch (IOException e) {
        	MLog.e(TAG, e);
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException e) {
                	MLog.e(TAG, e);
                }
            }
        }
        // A missing file, no path= line or an empty value all fall back to the external storage
        // directory.
        if (result == null || result.length() <= 0) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return result;
    }

}
