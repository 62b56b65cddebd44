// Stand-in for the push/long-connection library's start call (com.tencent.bootstrap); nothing connects.
package com.tencent.bootstrap;

import android.content.Context;

public final class NetworkBootstrap {
    private NetworkBootstrap() {
    }

    public static void init(Context context) {
    }
}
