// Stand-in for the vendor audio monitoring SDK: no hook is installed and no stall is ever
// reported; its executor runs report tasks on a single background thread.
package com.tencent.monitorsdk.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AVMonitor {

    public interface playCallBackInterface {
        void playstuck(int stuckTime);
    }

    public static class AVMethodHook {
        public void setAudioDebug(boolean debug) {
        }

        public void setAudioCollect(boolean collect) {
        }

        public void startHook() {
        }
    }

    private static final AVMonitor INSTANCE = new AVMonitor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AVMethodHook hook = new AVMethodHook();
    private playCallBackInterface callback;

    public static AVMonitor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    public AVMethodHook getAVMethodHook() {
        return hook;
    }

    public void setmPlayCallBackInterface(playCallBackInterface callback) {
        this.callback = callback;
    }
}
