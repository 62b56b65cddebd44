// Stand-in for the crash-report SDK (its setup and handler classes, renamed here com.app.crash), not the real SDK: nothing is captured or sent.
package com.app.crash.handler;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrashed);

    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String errorAddress, String errorStacktrace,
                             int nativeSiCode, long happenedTime);

    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String errorAddress, String errorStacktrace,
                                int nativeSiCode, long happenedTime);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String errorAddress, String errorStacktrace,
                          int nativeSiCode, long happenedTime, String logFile, String appPackageName,
                          String appVersion, String bundleId);

    boolean onCrashHandleEnd(boolean isNativeCrashed);
}
