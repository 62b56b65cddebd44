// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.service;

import com.tencent.wns.data.Client;

public final class WnsGlobal {
    private static Client client;
    private static boolean quickVerificationMode;

    private WnsGlobal() {
    }

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client c) {
        client = c;
    }

    public static void setQuickVerificationMode(boolean mode) {
        quickVerificationMode = mode;
    }
}
