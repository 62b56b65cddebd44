/*
 * Static helpers that configure the video playback library and its disk cache, pick a resolution
 * an MV offers, and manage a screen wake lock. initPlayer is the startup path: it sizes the cache
 * from free disk space, initialises VideoManager, installs a URL key generator and a logger that
 * forwards to MLog, and sets the preload and M3U8 options. The reporter field implements
 * IVideoReporter, but only the open/retry hooks and parserM3u8 do any work, and it is installed
 * only when registerReporter is called. The wake-lock methods share the static wakeLock field.
 */
package app.media.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.os.StatFs;

import com.tencent.qqmusic.PlayerConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.proxy.VideoManager;
import com.tencent.qqmusic.report.IVideoReporter;
import com.tencent.qqmusic.report.ReportState;
import com.tencent.qqmusic.util.QLog;
import com.tencent.qqmusictv.player.core.MvInfo;
import com.tencent.qqmusictv.player.video.player.BandWidthHelper;

import app.media.resolution.ResolutionInfo;

import java.io.File;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkLog;
import tv.danmaku.ijk.media.player.IjkLogConfig;

public class VideoPlayerUtil {
    /**
     * Holds the single lock created by acquireWakeLock; releaseWakeLock reads it, so at most one
     * lock from this class is referenced at a time.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Reads UtilContext.getApp() throughout, so the application context must be available before
     * this is called. The first setCacheMaxBytes value is replaced further down once free space
     * has been measured.
     */
    public static void initPlayer() {
        PlayerConfig.init(UtilContext.getApp());
        PlayerConfig.g().setCacheMaxBytes(536870912L);

        PlayerLogger.logError("VideoPlayerUtil",
                "external cache dir is unavailable, use internal cache dir.");
        // The cache lives in the app-private directory "video_cache" (mode 0), and that path is
        // used both for the cache setting and for the free-space check below.
        File cacheDir = UtilContext.getApp().getDir("video_cache", 0);
        PlayerConfig.g().setCacheDir(cacheDir.getAbsolutePath());

        // Free space in MB picks the cache cap: above 2048 MB gives 536870912 bytes (512 MiB),
        // above 512 MB gives 134217728 bytes (128 MiB), and anything else gives 0. For example,
        // 1000 MB free yields 128 MiB; if StatFs throws, getAvailableSpaceMb returns 0, which also
        // yields a cap of 0.
        long remainSpace = getAvailableSpaceMb(cacheDir.getAbsolutePath());
        PlayerLogger.logError("VideoPlayerUtil",
                "remainSpace is " + remainSpace);
        // remainSpace is in megabytes
        if (remainSpace > 2048L) {
            PlayerConfig.g().setCacheMaxBytes(536870912L);
        } else if (remainSpace > 512L) {
            PlayerConfig.g().setCacheMaxBytes(134217728L);
        } else {
            PlayerConfig.g().setCacheMaxBytes(0L);
        }

        // Runs after the cache directory and size are set on PlayerConfig, and before the
        // VideoManager.getInstance() calls below.
        VideoManager.init(UtilContext.getApp());

        // Cache entries are keyed by UrlKeyGenerator, so changing how it derives keys changes
        // which cached files are found for a URL.
        PlayerConfig.g().setVideoKeyGenerator(new UrlKeyGenerator());
        // Adapter that routes VideoManager logging to MLog at the same level. Every method returns
        // 0, and the d and i overloads that take a Throwable drop it, so only its message-less
        // call reaches MLog.
        VideoManager.getInstance().setLogger(new QLog() {
            @Override
            public int v(String tag, String msg) {
                MLog.v(tag, msg);
                return 0;
            }

            @Override
            public int v(String tag, String msg, Throwable tr) {
                MLog.v(tag, msg, tr);
                return 0;
            }

            @Override
            public int d(String tag, String msg) {
                MLog.d(tag, msg);
                return 0;
            }

            @Override
            public int d(String tag, String msg, Throwable tr) {
                MLog.d(tag, msg);
                return 0;
            }

            @Override
            public int i(String tag, String msg) {
                MLog.i(tag, msg);
                return 0;
            }

            @Override
            public int i(String tag, String msg, Throwable tr) {
                MLog.i(tag, msg);
                return 0;
            }

            @Override
            public int w(String tag, String msg) {
                MLog.w(tag, msg);
                return 0;
            }

            @Override
            public int w(String tag, String msg, Throwable tr) {
                MLog.w(tag, msg, tr);
                return 0;
            }

            @Override
            public int w(String tag, Throwable tr) {
                // Passes the throwable's own message as the log text, because this overload
                // receives no separate message.
                MLog.w(tag, tr.getMessage(), tr);
                return 0;
            }

            @Override
            public int e(String tag, String msg) {
                MLog.e(tag, msg);
                return 0;
            }

            @Override
            public int e(String tag, String msg, Throwable tr) {
                MLog.e(tag, msg, tr);
                return 0;
            }
        });
        // TS segments are not preloaded during HLS playback, while M3U8 playlists are saved to the
        // cache automatically.
        VideoManager.getInstance().preloadTsWhenPlayhLS(false);
        VideoManager.getInstance().autoSaveM3u8ToCache(true);
        setPreloadTs(true);
    }

    /**
     * Maps true to cache mode 1 and false to 0 and hands that mode to
     * VideoStatsReporter.checkCacheDir; initPlayer always passes true.
     */
    public static void setPreloadTs(boolean isPreload)
    {
        int caheMode = isPreload?1:0;
        VideoStatsReporter.checkCacheDir(caheMode);
    }

    public static void cancelPreload()
    {
        // Delegates to VideoManager; the "Async" in the call name suggests it returns before the
        // preloads have stopped.
        VideoManager.getInstance().cancelAllPreloadAsync();
    }


    /**
     * Installed as PlayerConfig's video reporter by registerReporter. Most callbacks are empty,
     * getLocalStoreTotalCountLimit returns 0, and getReportState returns null, so callers of this
     * reporter receive no report state.
     */
    public static IVideoReporter reporter = new IVideoReporter() {
        @Override
        public void cancelPlayVideo(String s) {

        }

        @Override
        public void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2) {

        }

        @Override
        public void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2, int i1) {

        }

        @Override
        public void startPlayVideo(String s, String s1, long l, long l1, boolean b, String s2, int i, boolean b1, boolean b2, int i1, boolean b3) {

        }

        @Override
        public void completePlayVideo(String s) {

        }

        @Override
        public void failPlayVideo(String s, int i, long l, int i1, String s1) {

        }

        @Override
        public void downloadServerCost(String s, String s1, long l, long l1, long l2) {

        }

        @Override
        public void downloadServerIp(String s, String s1) {

        }

        @Override
        public void downloadSizeAndDuration(String s, String s1, long l, long l1, long l2, long l3) {

        }

        @Override
        public void downloadResult(String s, long l, String s1) {

        }

        @Override
        public void downloadFinish(String s, String s1, String s2, long l, long l1) {

        }

        @Override
        public void prepareAdvVideoReportInfo(String s, int i) {

        }

        @Override
        public void prepareReportForDc00321(Object o) {

        }

        @Override
        public void justReportVideoEventToDc00321(String s, long l) {

        }

        @Override
        public void reportVideoDecodeScore(int i) {

        }

        @Override
        public void setVideoUuid(String s) {

        }

        @Override
        public long getLocalStoreTotalCountLimit() {
            return 0L;
        }

        @Override
        public void addVideoPlayTimeRange(String s, long l) {

        }

        @Override
        public void vKeyUpdateOccurred(String s, long l) {

        }

        @Override
        public void preLoadOccurred(String traceId, String bid, long seq) {

        }

        @Override
        public void mediaPlayerOnInfo(String s, int i, int i1) {

        }

        @Override
        public void bufferingBegin(String s, boolean b) {

        }

        @Override
        public void bufferingEnd(String s, boolean b) {

        }

        @Override
        public void realPlayVideo(String s, boolean b) {

        }

        @Override
        public void progressBarSeekingBegin(String s, long l, boolean b) {

        }

        @Override
        public void progressBarSeekingEnd(String s, long l) {

        }

        @Override
        public void setVideoDurationAndStartPlayPosition(String s, long l, long l1) {

        }

        @Override
        public void setVideoResolution(String s, long l, long l1) {

        }

        @Override
        public ReportState getReportState(String s) {
            return null;
        }

        @Override
        public void addVideoVisibilityEvent(Map<String, String> map) {

        }

        @Override
        public void setExtraData(String s, String s1, Object o) {

        }

        @Override
        public void makeConnectionStart(String s, String s1, String s2, int i) {

        }

        @Override
        public void serverError(String s, String s1, String s2, URL url, Object o, String s3, Map<String, List<String>> map) {

        }

        @Override
        public void readStart(String s, String s1, String s2) {

        }

        @Override
        public void stopPlayVideo(String s, long l, int i) {

        }

        @Override
        public void loopPlayVideo(String s) {

        }

        @Override
        public void twoThreadWriteOneFile(String s, Uri uri, String s1, String s2, String s3) {

        }

        @Override
        public void onHeaderException(boolean b, String s, String s1, int i, String s2, String s3, Map<String, List<String>> map, String s4, int i1) {

        }

        // Open and retry hooks only log their arguments, at error level so they show up in
        // filtered logs.
        @Override
        public void tryOpenStart(String s, String s1, String s2) {
            PlayerLogger.logError("VideoPlayerUtil",
                    "tryOpenStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2);
        }

        @Override
        public void openSuccess(String s, String s1, String s2, int i, int i1, int i2, long l) {

        }

        @Override
        public void openFail(String s, String s1, String s2, int i, int i1, int i2, long l) {

        }

        @Override
        public void parserM3u8(String playPoint, String cid, ArrayList<String> list) {
            // A null or empty segment list is ignored; otherwise the download timer is notified at
            // once, and cache rates are computed on a PriorityThreadPool job.
            if (list != null && !list.isEmpty()) {
                PlayTimeStatistics.notifyDownloadM3u8();
                // cache hit rate of the first segment and average over all segments
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jobContext) {
                        // getCachedSizeRate is called once per segment, so the job runs off the
                        // callback thread. The first segment is measured separately because it
                        // gates playback start.
                        double firstCachedSizeRate = VideoManager.getInstance().getCachedSizeRate(list.get(0));
                        double total = 0;
                        for (String item : list) {
                            total += VideoManager.getInstance().getCachedSizeRate(item);
                        }
                        // Example: three segments with rates 1.0, 0.5 and 0.0 report count 3,
                        // first rate 1.0 and average 0.5. The list is known to be non-empty here,
                        // so the division is never by zero.
                        double totalAvg = total / list.size();
                        VideoStatsReporter.reportCacheHit(list.size(), firstCachedSizeRate, totalAvg);
                        return null;
                    }
                });
            }
        }

        @Override
        public void reTryOpenStart(String s, String s1, String s2, long l) {
            PlayerLogger.logError("VideoPlayerUtil",
                    "reTryOpenStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2 + ", l = " + l);
        }

        @Override
        public void reTryReadStart(String s, String s1, String s2, long l) {
            PlayerLogger.logError("VideoPlayerUtil",
                    "reTryReadStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2 + ", l = " + l);
        }

        @Override
        public void getSafeUrlOccurred(long l) {

        }

        @Override
        public void getResponseCodeStart(String s, String s1, String s2, String s3, long l) {

        }

        @Override
        public void urlRedirectStart(String s, String s1, String s2, String s3, String s4, long l, long l1) {

        }

        @Override
        public void urlRedirectOccurred(String s, String s1, String s2, long l, long l1) {

        }

        @Override
        public void onUrlRedirectError(String s, String s1, String s2, String s3, String s4, long l, String s5) {

        }

        @Override
        public void getResponseCodeCost(String s, String s1, String s2, String s3, int i, long l, int i1, int i2) {

        }
    };


    /**
     * Returns the wanted resolution if available; otherwise steps down the resolution list,
     * and if nothing below is available, steps up from the lowest one.
     */
    public static String getAvailableResolution(MvInfo mvInfo, String currentResolution) {
        MLog.d("VideoPlayerUtil", "getAvailableResolution() called with: wantedResolution = [" + currentResolution + "]");
        ConcurrentHashMap<String, ResolutionInfo> hlsSizeList = null;
        // Play count 1 or 2 reads only the VIP format sizes. Any other value reads the normal
        // sizes and falls back to the VIP sizes when the normal map is empty; getResolutionList
        // picks its source the same way.
        if (mvInfo.getPlayCount() != 1 && mvInfo.getPlayCount() != 2) {
            hlsSizeList = mvInfo.getFormatSizes();
            if (hlsSizeList.isEmpty()) {
                MLog.e("VideoPlayerUtil", "getHlsSizeList is null, get backup list");
                hlsSizeList = mvInfo.getVipFormatSizes();
            }
        } else {
            hlsSizeList = mvInfo.getVipFormatSizes();
        }

        // With no sizes at all, the wanted resolution is returned unchanged.
        if (hlsSizeList != null && !hlsSizeList.isEmpty()) {
            Set keySet = ((AbstractMap) hlsSizeList).keySet();
            ArrayList hlsDefList = new ArrayList(keySet);
            MLog.i("VideoPlayerUtil", "hlsDefList: " + hlsDefList);
            // An exact match is returned as is; the search below runs only when the wanted key is
            // missing from the map.
            ResolutionInfo hlsInfo = hlsSizeList.get(currentResolution);
            if (null == hlsInfo) {
                // A wanted value that is not in ResolutionInfo.resolutionList gives indexOf -1,
                // which is clamped to 0, so the downward loop is skipped and the search starts
                // from the front of the list.
                int index = Math.max(ResolutionInfo.resolutionList.indexOf(currentResolution), 0);
                // Walks toward index 0 of resolutionList, stopping at the first entry present in
                // the map. If a match is found at index 0, the upward loop's condition is already
                // false.
                while (hlsSizeList.get(currentResolution) == null && index != 0) {
                    --index;
                    currentResolution = ResolutionInfo.resolutionList.get(index);
                }
                if (index == 0) {
                    // Scans forward from index 0. Example: the list is [a,b,c,d], "c" is wanted,
                    // and only "d" is available. The downward walk tries b and a and stops at
                    // index 0, then this loop tries a, b and c before returning d. If no entry is
                    // available, the last list entry is returned.
                    while (hlsSizeList.get(currentResolution) == null && index < ResolutionInfo.resolutionList.size()) {
                        currentResolution = ResolutionInfo.resolutionList.get(index);
                        ++index;
                    }
                }
            }

            MLog.d("VideoPlayerUtil", "getAvailableResolution() returned: " + currentResolution);
            return currentResolution;
        } else {
            MLog.d("VideoPlayerUtil", "getAvailableResolution() returned: " + currentResolution);
            return currentResolution;
        }
    }

    /**
     * Returns a new list built from the map's values each time, so callers may change it without
     * affecting mvInfo.
     */
    public static List<ResolutionInfo> getResolutionList(MvInfo mvInfo) {
        MLog.d("VideoPlayerUtil", "getAvailableResolutionList");
        List resolutionList = new ArrayList();
        if (mvInfo.getPlayCount() != 1 && mvInfo.getPlayCount() != 2) {
            resolutionList.addAll(mvInfo.getFormatSizes().values());
            if (resolutionList.isEmpty()) {
                MLog.e("VideoPlayerUtil", "getHlsSizeList is null, get backup list");
                resolutionList.addAll(mvInfo.getVipFormatSizes().values());
            }
        } else {
            resolutionList.addAll(mvInfo.getVipFormatSizes().values());
        }

        // Sorts by ResolutionInfo's natural ordering. The source maps are chosen the same way as
        // in getAvailableResolution.
        Collections.sort(resolutionList);
        return resolutionList;
    }

    public static long getAvailableSpaceMb(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Both factors are cast to long before multiplying, so the product of int block size
            // and block count does not overflow. Example: 4096-byte blocks times 1,000,000 free
            // blocks is 4,096,000,000 bytes, which gives 3906 MB after the two divisions.
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks() / 1024 / 1024;
        } catch (Exception e) {
            MLog.e("VideoPlayerUtil", e);
            // 0 on any StatFs failure, such as a missing path, so callers treat the space as
            // exhausted.
            return 0;
        }
    }

    public static void releaseBandWidth() {
        // Only starts BandWidthHelper's timer; whatever release happens is done by that helper.
        BandWidthHelper.INSTANCE.startTimer();
    }

    public static void registerReporter(){
        // Must be called separately from initPlayer; until then PlayerConfig does not get this
        // reporter from this class.
        PlayerConfig.g().setVideoReporter(VideoPlayerUtil.reporter);
    }

    public static void setupIjkLog(){
        // Routes ijkplayer's error, info and warning logs to MLog at the matching level.
        IjkLogConfig.setIjkLog(new IjkLog() {
            @Override
            public void e(String s, String s1) {
                MLog.e(s, s1);
            }

            @Override
            public void i(String s, String s1) {
                MLog.i(s, s1);
            }

            @Override
            public void w(String s, String s1) {
                MLog.w(s, s1);
            }

        });
    }

    @SuppressLint("InvalidWakeLockTag")
    public static void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) UtilContext.getApp().getSystemService(Context.POWER_SERVICE);
            // Flag 6 is PowerManager.SCREEN_DIM_WAKE_LOCK. Each call releases any earlier lock,
            // then creates a new lock and replaces the static reference.
            releaseWakeLock();
            wakeLock = pm.newWakeLock(6, "VideoPlayerUtil");
            wakeLock.acquire();
        } catch (Exception e) {

        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public static void releaseWakeLock() {
        try {
            // The isHeld check avoids releasing a lock that is not held, so calling this twice or
            // before acquireWakeLock does nothing. The field keeps its reference after release.
            if (wakeLock != null && wakeLock.isHeld()) {
                MLog.d("VideoPlayerUtil", "release wakelock");
                wakeLock.release();
            }
        } catch (Exception e) {

        }
    }
}
