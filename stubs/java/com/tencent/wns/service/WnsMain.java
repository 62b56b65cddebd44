// Stand-in for the long-connection (WNS) SDK's service; it does nothing and binds nobody.
package com.tencent.wns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WnsMain extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
