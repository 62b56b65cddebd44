// Stand-in for the device-id SDK (com.tencent.qmsp); no advertising id is available here.
package com.tencent.qmsp.sdk.u;

import android.content.Context;

public final class U {
    private U() {
    }

    public static String getOAIDSync(Context context) {
        return "";
    }
}
