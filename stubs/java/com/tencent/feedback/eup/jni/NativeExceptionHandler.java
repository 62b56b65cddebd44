// Stand-in for the crash-report SDK's native crash callback interface, not the real SDK.
package com.tencent.feedback.eup.jni;

/**
 * Declares three overloads of the native crash callback, each repeating the previous parameters
 * and adding more after them.
 */
public interface NativeExceptionHandler {
    void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                               String processName, String stack, String jniName);

    void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                               String processName, String stack, String jniName, int code, String errInfo,
                               int isQuicken, int sig, int errno, String memAddr, String module);

    void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                               String processName, String stack, String jniName, int code, String errInfo,
                               int isQuicken, int sig, int errno, String memAddr, String module,
                               String[] subProcessStackArray);
}
