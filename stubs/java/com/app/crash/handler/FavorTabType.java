// Stand-in for the crash-report SDK (its setup and handler classes, renamed here com.app.crash), not the real SDK: nothing is captured or sent.
// The report settings.
package com.app.crash.handler;

public class FavorTabType {
    private boolean enableNativeCrash;
    private int maxLogCount;

    public void setEnableNativeCrash(boolean enable) {
        enableNativeCrash = enable;
    }

    public void setMaxLogCount(int count) {
        maxLogCount = count;
    }

    public boolean isEnableNativeCrash() {
        return enableNativeCrash;
    }

    public int getMaxLogCount() {
        return maxLogCount;
    }
}
