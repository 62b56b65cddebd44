// Stand-in for the long-connection (WNS) SDK's global settings.
package com.tencent.wns.service;

public class WnsGlobal {
    public static void setQuickVerificationMode(boolean quick) {
    }
}
