/*
 * Maps a path to a cache file under the temp directory, named after the path's hash code.
 */
package app.bitmap;

import com.tencent.config.FileConfig;

public class BitmapCachePath {

    public static String tempSuffix = "bmloading";

    public static String getCachePath(String path) {
        if (path == null || path.length() <= 0) {
            return FileConfig.getTmpPath() + "none";
        }
        String root = FileConfig.getTmpPath();
        int fileHashCode = path.hashCode();
        if (fileHashCode >= 0) {
            return root + fileHashCode;
        }
        // Negative hashes get a "0" prefix, so -42 gives "042" and cannot collide with 42's "42".
        return root + "0" + Math.abs(fileHashCode);
    }
}
