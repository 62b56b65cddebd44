// Stand-in for the crash-report SDK's crash manager (renamed here app.ui.favor.FavorPagerAdapter), not the real SDK:
// native crashes handed to it are neither captured nor sent.
package app.ui.favor;

public final class FavorPagerAdapter {
    private static final FavorPagerAdapter INSTANCE = new FavorPagerAdapter();
    private final CrashHandler crashHandler = new CrashHandler();

    private FavorPagerAdapter() {
    }

    public static FavorPagerAdapter getInstance() {
        return INSTANCE;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public static final class CrashHandler {
        public void handleNativeException2(int partId, int processId, long threadId, long pc, String threadName,
                                           String processName, String stack, String jniName, int code,
                                           String errInfo, int isQuicken, int sig, int errno, String memAddr,
                                           String module, String[] subProcessStackArray) {
        }
    }
}
