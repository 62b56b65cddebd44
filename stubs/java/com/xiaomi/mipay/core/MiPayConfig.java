// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.core;

public class MiPayConfig {
    private static boolean printLog;
    private static boolean test;

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }

    public static void setTest(boolean enabled) {
        test = enabled;
    }
}
