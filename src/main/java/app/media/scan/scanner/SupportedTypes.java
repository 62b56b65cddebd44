package app.media.scan.scanner;

import com.tencent.config.FileConfig;

/**
 * What the local music scan looks at: audio types beyond the platform's list (the types the app
 * saves downloads as), folders that are always scanned (the app's own folder) and folders that
 * are skipped (none by default).
 */
public class SupportedTypes {

    /** Upper case, as the media scanner compares extensions in upper case. */
    public static String[] extraTypes = {"MP3", "M4A", "FLAC", "APE"};

    /** A folder whose path contains one of these is always scanned. */
    public static String[] whiteList = {FileConfig.APP_PROJECT_NAME};

    /** A folder whose path contains one of these is skipped. */
    public static String[] blackList = {};

    public static boolean debugStatus = false;

    /** A filter folder whose path ends with this is a hidden-media marker, not a folder to record. */
    public static final String SUFFIX = ".nomedia";

    /** Playlist file types the scan picks up with the songs; none here. */
    public static String[] PLAY_LIST_FILE_TYPE = {};

    /** Upper-case audio types the scan ignores; none here. */
    public static String[] TYPE_BLACK_LIST = {};

    /** Whether path is one of the always-scanned folders. */
    public static boolean isSupported(String path) {
        if (path == null) {
            return false;
        }
        for (String white : whiteList) {
            if (path.contains(white)) {
                return true;
            }
        }
        return false;
    }
}
