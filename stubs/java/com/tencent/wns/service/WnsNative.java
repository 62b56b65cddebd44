// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry: its native library is absent, so reports are dropped and the native TEA calls give
// null (no result).
package com.tencent.wns.service;

public final class WnsNative {
    private WnsNative() {
    }

    public static byte[] nativeTeaEncrypt(byte[] data, byte[] key) {
        return null;
    }

    public static byte[] nativeTeaDecrypt(byte[] data, byte[] key) {
        return null;
    }

    public static void nativeFlushReportData() {
    }

    public static void safeReportData(boolean immediate, String commandId, int resultCode, long toUin, long tmCost,
                                      int reqSize, int rspSize, String sdkVer, String seq, String serverIp,
                                      short port, String detail, int dType, String oDetails, String busiServerIp) {
    }
}
