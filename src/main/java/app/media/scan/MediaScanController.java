package app.media.scan;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.db.LocalDBAdapter;
import app.localmusic.scan.LocalMusicDataManager;

/**
 * Media scanner bridge to {@link LocalMusicDataManager#scanSongs(boolean)}
 */
public class MediaScanController {

    public static Context mContext;
    public volatile String scanPath = null;
    public static volatile boolean scanAll = true;

    /**
     * Each new controller replaces the shared static context.
     */
    public MediaScanController(Context context) {
        mContext = context;
    }

    public final LocalMusicDataManager getScanManager() {
        return LocalMusicDataManager.getInstance();
    }


    public boolean isScanning() {
        return getScanManager().isScanInProgress();
    }

	/**
     * Starts local music scanning.
     *
     * @param ldba The local songs db (not used here)
     * @param scanAll Stored and handed to the scan manager
     */
    public void startScan(LocalDBAdapter ldba, boolean scanAll) {
        // The flag is static, so the last value set is shared by every controller and is the one
        // passed to scanSongs.
        MediaScanController.scanAll = scanAll;
        try {
            MLog.d("MediaScanner", "----startScan-----");
            LocalMusicDataManager.getInstance().scanSongs(MediaScanController.scanAll);
        } catch (Exception e) {
            MLog.e("MediaScanner", e);
            MLog.e("MediaScanner", e);
        }
    }
}
