// Stand-in for the video cache library's proxy manager (com.tencent.qqmusic.proxy), not the real
// library: no local proxy runs and nothing is cached or preloaded, so every cached rate is 0.
package com.tencent.qqmusic.proxy;

import android.content.Context;

import com.tencent.qqmusic.util.QLog;

public class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    private Context context;
    private QLog logger;
    private boolean preloadTs;
    private boolean saveM3u8;

    public static void init(Context context) {
        INSTANCE.context = context;
    }

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public void setLogger(QLog logger) {
        this.logger = logger;
    }

    public void preloadTsWhenPlayhLS(boolean preload) {
        preloadTs = preload;
    }

    public void autoSaveM3u8ToCache(boolean save) {
        saveM3u8 = save;
    }

    public void cancelAllPreloadAsync() {
    }

    /** Share of the video at url that is in the cache, 0 to 1. */
    public double getCachedSizeRate(String url) {
        return 0;
    }
}
