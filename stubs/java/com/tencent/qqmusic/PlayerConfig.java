// Stand-in for the video player library's global configuration (com.tencent.qqmusic.PlayerConfig),
// not the real library: it keeps the values it is given; nothing downloads or samples bandwidth.
package com.tencent.qqmusic;

import android.content.Context;

import com.tencent.qqmusic.datasource.BandwidthMeter;
import com.tencent.qqmusic.proxy.VideoKeyGenerator;
import com.tencent.qqmusic.report.IVideoReporter;

public class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private Context context;
    private long cacheMaxBytes;
    private String cacheDir;
    private long sampleTransferIntervalMs;
    private BandwidthMeter.EventListener eventListener;
    private VideoKeyGenerator videoKeyGenerator;
    private IVideoReporter videoReporter;

    public static void init(Context context) {
        INSTANCE.context = context;
    }

    public static PlayerConfig g() {
        return INSTANCE;
    }

    public void setCacheMaxBytes(long bytes) {
        cacheMaxBytes = bytes;
    }

    public void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public void setSampleTransferIntervalMS(long intervalMs) {
        sampleTransferIntervalMs = intervalMs;
    }

    public void setEventListener(BandwidthMeter.EventListener listener) {
        eventListener = listener;
    }

    /** No transfer runs here, so no sample is ever reported. */
    public void startSampleInterval() {
    }

    public void setVideoKeyGenerator(VideoKeyGenerator generator) {
        videoKeyGenerator = generator;
    }

    public void setVideoReporter(IVideoReporter reporter) {
        videoReporter = reporter;
    }
}
