package com.tencent.qqmusiccommon.storage;

import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.audio.firstpiece.SongCacheManager;
import app.log.AppLog;

public class PlayerUtil4File {
    private static final String TAG = "Util4File";
    /**
     * 返回编码率
     */
    private static int playRate = 0;
    /**
     * 检查给出的路径，是否存在，如果不存在，检查是否有其它比特率的已下载文件且满足播放
     *
     * @param info            stay for SongInfomation
     * @param currentPlayRate 当前播放的比特率
     * @return 校验后的播放路径
     */
    public static String checkPlaySongCachePathExist(SongInfomation info, int currentPlayRate) {
        if (info == null) {
            return null;
        }
        String cachePath = info.getFilePath();
        playRate = currentPlayRate;
        if (!TextUtils.isEmpty(cachePath) && cachePath.startsWith("content://")) {
            return cachePath;
        }
        // A path counts as a download when it contains FileConfig.getSongPath() anywhere, not only
        // as a prefix.
        boolean isDownloadPath = isDownloadPath(cachePath);
        if (info.isNormal() && Util4File.isExists(cachePath)) {
            // An existing non-download file is returned at once whatever its bitrate; a downloaded
            // file goes on to the bitrate comparison below.
            if (!isDownloadPath) {
                return cachePath;
            }
        }
        int cachedbitrate = SongCacheManager.getInstance()
                .getCachedQuality(info);
        // When the cache reports no quality, or the file is a download, the song's type serves as
        // its bitrate.
        if (cachedbitrate == 0 || isDownloadPath) {
            cachedbitrate = info.getType();
        }
        AppLog.log(TAG, "cachePath:" + cachePath + " cachedbitrate:" + cachedbitrate);
        // Example: requested 320 and cached 128 gives false, so the existing file is used only
        // when the network is unavailable.
        boolean cachePathValid = cachedbitrate != 0
                && currentPlayRate <= cachedbitrate;
        boolean localExist = Util4File.isExists(cachePath);
        if (localExist && (!ApnManager.isNetworkAvailable() || cachePathValid)) {
            playRate = cachedbitrate;
            return cachePath;
        }
        // Reads the cache quality again without the type substitution, so a downloaded file
        // rejected above can still be replaced by a better cache entry.
        cachedbitrate = SongCacheManager.getInstance().getCachedQuality(info);
        boolean cacheValid = cachedbitrate != 0
                && currentPlayRate <= cachedbitrate;
        AppLog.log(TAG, "cachedbitrate:" + cachedbitrate);
        if (cacheValid) {
            // Updates info so callers that read it afterwards see the cache file and its bitrate
            // rather than the original path.
            info.setType(cachedbitrate);
            cachePath = SongCacheManager.buildCacheFilePath(info, cachedbitrate);
            info.setFilePath(cachePath);
            playRate = cachedbitrate;
            return cachePath;
        }
        return null;
    }

    public static int getPlayRate() {
        return playRate;
    }

    /**
     * Empty or null paths are never download paths.
     */
    public static boolean isDownloadPath(String cachePath) {
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath.contains(FileConfig.getSongPath());
        }
        return false;
    }

    /**
     * 检验文件路径是否可播放
     */
    public static String checkPlaySongCachePathExist(SongInfomation info,
                                                     int currentPlayRate, Boolean useNet) {
        if (info == null) {
            return null;
        }
        String cachePath = info.getFilePath();
        playRate = currentPlayRate;
        if (!TextUtils.isEmpty(cachePath) && cachePath.startsWith("content://")) {
            return cachePath;
        }
        boolean isDownloadPath = isDownloadPath(cachePath);
        if (info.isNormal() && Util4File.isExists(cachePath)) {
            // 使用流量
            if (!useNet) {
                return cachePath;
            }
        }
        int cachedbitrate = SongCacheManager.getInstance()
                .getCachedQuality(info);
        if (cachedbitrate == 0 || isDownloadPath) {
            cachedbitrate = info.getType();
        }
        AppLog.log(TAG, "cachePath:" + cachePath + " cachedbitrate:" + cachedbitrate);
        // With useNet false, a downloaded file is accepted even below the requested rate, as long
        // as some bitrate is known.
        boolean cachePathValid = cachedbitrate != 0
                && (currentPlayRate <= cachedbitrate || (!useNet && isDownloadPath));
        boolean localExist = Util4File.isExists(cachePath);
        if (localExist && (!ApnManager.isNetworkAvailable() || cachePathValid)) {
            playRate = cachedbitrate;
            return cachePath;
        }
        cachedbitrate = SongCacheManager.getInstance().getCachedQuality(info);
        boolean cacheValid = cachedbitrate != 0
                && currentPlayRate <= cachedbitrate;
        AppLog.log(TAG, "cachedbitrate:" + cachedbitrate);
        if (cacheValid) {
            info.setType(cachedbitrate);
            cachePath = SongCacheManager.buildCacheFilePath(info, cachedbitrate);
            info.setFilePath(cachePath);
            playRate = cachedbitrate;
            return cachePath;
        }
        return null;
    }
}
