// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The channel's service; it does nothing here. */
public class WnsMain extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
