/*
 * Builds flat string maps of playback and storage statistics and sends them through the
 * StatsManager singleton, which drops them when no sink is set. Each report puts its type code in
 * int1 and the Android release in str11. checkCacheDir probes the cache directories, measures free
 * space with getAvailableMb and reports through reportStorageInfo. PlayTimeStatistics feeds
 * reportFirstBufferStepDuration.
 */
package app.media.cache;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.util.Global;

import java.io.File;
import java.util.HashMap;

/**
 * 视频流数据统计
 */
public class VideoStatsReporter {
    /**
     *
     * 0.所有目录都不可用
     * 1.内部存储可用
     * 2.外部存储可用
     * 3.外部存储和内部存储的都可用
     *
     * @param position 调用位置
     */
    public static void checkCacheDir(int position) {
        File externalFile = null;
        File internalFile = null;
        // Any failure while fetching the directories is swallowed and leaves both null, which
        // reports as code 0.
        try {
            externalFile = Global.getContext().getExternalCacheDir();
            internalFile = Global.getContext().getCacheDir();
        } catch (Exception e) {

        }

        //用来标记条件
        int dataAsk = -1;

        // The four branches cover every null combination, so dataAsk always ends between 0 and 3.
        // A missing directory is reported with an empty path and 0 MB.
        if (externalFile != null && internalFile != null) {
            dataAsk = 3;
            PlayerLogger.logError("MVVideoProxyStatistics", "[checkCacheDir] 3");
            // The external directory fills the first path and size, stored as str1 and int4. The
            // internal one fills the second, stored as str2 and int5.
            reportStorageInfo(position, dataAsk,
                    externalFile.getPath(), getAvailableMb(externalFile.getPath()),
                    internalFile.getPath(), getAvailableMb(internalFile.getPath()));
        } else if (externalFile != null && internalFile == null) {
            dataAsk = 2;
            PlayerLogger.logInfo("MVVideoProxyStatistics", "[checkCacheDir] 2");
            reportStorageInfo(position, dataAsk,
                    externalFile.getPath(), getAvailableMb(externalFile.getPath()),
                    "", 0);
        } else if (externalFile == null && internalFile != null) {
            dataAsk = 1;
            PlayerLogger.logInfo("MVVideoProxyStatistics", "[checkCacheDir] 1");
            reportStorageInfo(position, dataAsk,
                    "", 0,
                    internalFile.getPath(), getAvailableMb(internalFile.getPath()));
        } else if (externalFile == null && internalFile == null) {
            dataAsk = 0;
            PlayerLogger.logInfo("MVVideoProxyStatistics", "[checkCacheDir] 0");
            reportStorageInfo(position, dataAsk,
                    "", 0,
                    "", 0);
        }
    }

    /**
     * mb大小
     */
    public static long getAvailableMb(String path) {
        // -1 marks an empty path or a failed StatFs query, distinct from a real 0 MB.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int. 262144 free blocks of
            // 4096 bytes give 1073741824 bytes, which is 1024 MB.
            return availableBlocks * blockSize / 1024 / 1024;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 上报存储信息
     * dataAsk 策略标记，0：都不可用 1：内部可用 2：外部可用 3：内外部都可用
     */
    public static void reportStorageInfo(int position, int dataAsk, String dataDir, long dataSize, String cacheDir, long cacheSize) {
        // Numbers are stored as decimal strings. The sizes may be -1 when getAvailableMb failed.
        HashMap<String, String> map = new HashMap<>();

        //int1
        map.put("int1", String.valueOf(22));
        //int2
        map.put("int2", position + "");
        //int3
        map.put("int3", dataAsk + "");
        //str1
        map.put("str1", dataDir);
        //str2
        map.put("str2", cacheDir);
        //int4
        map.put("int4", dataSize + "");
        //int5
        map.put("int5", cacheSize + "");
        //str11
        map.put("str11", Build.VERSION.RELEASE);
        //上报
        PlayerLogger.logInfo("MVVideoProxyStatistics", "reportStorageInfo = " + map);
        StatsManager.getInstance().report(map);
    }

    /**
     * 上报首缓冲各阶段耗时
     */
    public static void reportFirstBufferStepDuration(long firstdecode, long firstmoduledrops, long mItemFormat, long firstbuftime) {
        // The four values go to int2 through int5 in argument order. PlayTimeStatistics passes its
        // firstBufTime argument first, then firstBufferTime, the download duration and the
        // start-play duration.
        HashMap<String, String> map = new HashMap<>();
        //int1
        map.put("int1", String.valueOf(21));
        //int2
        map.put("int2", firstdecode + "");
        //int3
        map.put("int3", firstmoduledrops + "");
        //int4
        map.put("int4", mItemFormat + "");
        //int5
        map.put("int5", firstbuftime + "");
        //str11
        map.put("str11", Build.VERSION.RELEASE);
        //上报
        PlayerLogger.logInfo("MVVideoProxyStatistics", "reportFirstBufferStepDuration = " + map);
        StatsManager.getInstance().report(map);
    }

    /**
     * 缓存命中率
     * <p>
     * int1 代表上报类型 24
     * str11 安卓系统版本
     */
    public static void reportCacheHit(int num, double ratio, double m3u8ratio) {
        // The ratios are converted with Double.toString, so 0.5 stays 0.5 and very small values
        // can appear in exponent form.
        HashMap<String, String> map = new HashMap<>();
        //int1
        map.put("int1", String.valueOf(24));
        //int2
        map.put("int2", num + "");
        //str1
        map.put("str1", ratio + "");
        //str2
        map.put("str2", m3u8ratio + "");
        //str11
        map.put("str11", Build.VERSION.RELEASE);
        PlayerLogger.logInfo("MVVideoProxyStatistics", "reportCacheHit = " + map);
        StatsManager.getInstance().report(map);
    }

}
