// Stand-in for the vendor sound-effect engine's configuration hooks (com.tencent.qqmusic.supersound), not the real SDK: the downloader and request hooks are kept for the engine (the stand-in engine, SuperSoundJni, asks its effect catalogue through the request hook), and the log proxy writes to the platform log.
package com.tencent.qqmusic.supersound;

import android.util.Log;

public class SuperSoundConfigure {

    public interface DownloaderCallback {
        void onDownloadFinished(int respCode, int errorCode);
    }

    public interface Downloader {
        void download(String url, String path, DownloaderCallback callback);
    }

    public interface UniteHTTPRequestCallback {
        void onUniteRequestFinished(int code, String data);
    }

    public interface UniteHttpRequest {
        void requestUnite(String module, String method, String param, UniteHTTPRequestCallback callback);
    }

    public static class LogProxy {
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void e(String tag, String msg, Throwable t) {
            Log.e(tag, msg, t);
        }
    }

    private static final LogProxy logProxy = new LogProxy();
    private static Downloader downloader;
    static UniteHttpRequest uniteHttpRequest;

    public static void setDownloader(Downloader d) {
        downloader = d;
    }

    public static void setUniteHTTPRequest(UniteHttpRequest r) {
        uniteHttpRequest = r;
    }

    public static LogProxy getLogProxy() {
        return logProxy;
    }
}
