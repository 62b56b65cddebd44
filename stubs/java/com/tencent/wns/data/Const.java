// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.data;

public final class Const {
    private Const() {
    }

    public static final class BusinessType {
        public static final int SIMPLE = 0;

        private BusinessType() {
        }
    }
}
