// Stand-in for the crash-report SDK (its setup and handler classes, renamed here com.app.crash), not the real SDK: nothing is captured or sent.
package com.app.crash.setup;

import android.content.Context;

public class CrashSetup {
    public static void init(Context context) {
    }
}
