// Stand-in for the long-connection (WNS) SDK's call arguments and results.
package com.tencent.wns.ipc;

public class RemoteData {
    public static class BindArgs {
    }

    public static class BindResult {
        public int getWnsCode() {
            return 0;
        }
    }
}
