// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.ipc;

public final class RemoteData {
    private RemoteData() {
    }

    public static class BindArgs {
        public final String uid;

        public BindArgs(String uid) {
            this.uid = uid;
        }
    }

    public static class BindResult {
        private final int wnsCode;

        public BindResult(int wnsCode) {
            this.wnsCode = wnsCode;
        }

        public int getWnsCode() {
            return wnsCode;
        }
    }
}
