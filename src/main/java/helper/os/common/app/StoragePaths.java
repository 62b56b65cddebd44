package helper.os.common.app;

import android.os.Environment;

import com.tencent.qqmusiclite.api.GlobalContext;

import java.io.File;

/**
 * Root folders the storage configuration builds on: the shared storage root, the app's own files
 * folder for data kept in the native format, and the folder that debug dumps go to.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's private files folder; the shared storage root until the app context is set.
     */
    public static String getNativeRootPath() {
        if (GlobalContext.INSTANCE.isReady()) {
            return GlobalContext.INSTANCE.getContext().getFilesDir().getAbsolutePath();
        }
        return getStorageRootPath();
    }

    public static String getDumpDir() {
        File dir = new File(getStorageRootPath(), "dump");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
