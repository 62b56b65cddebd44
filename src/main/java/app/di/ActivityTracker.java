package app.di;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Notes when the main activity last went to the background (onPause), held once on the graph.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    private volatile long lastPausedTime;

    public void onActivityPaused() {
        lastPausedTime = SystemClock.elapsedRealtime();
        MLog.i(TAG, "[onActivityPaused] " + lastPausedTime);
    }
}
