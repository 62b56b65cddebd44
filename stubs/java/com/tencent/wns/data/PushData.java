// Stand-in for the long-connection (WNS) SDK's push message: no pushes arrive here, so an intent
// holds none.
package com.tencent.wns.data;

import android.content.Intent;

public class PushData {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public static PushData[] fromIntent(Intent intent) {
        return new PushData[0];
    }
}
