// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PushData {
    private final byte[] data;

    public PushData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** No channel, so an intent carries no pushed messages. */
    public static List<PushData> fromIntent(Intent intent) {
        return new ArrayList<>();
    }
}
