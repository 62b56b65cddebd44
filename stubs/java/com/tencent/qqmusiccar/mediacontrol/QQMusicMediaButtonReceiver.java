// Stand-in for the car edition's media button receiver (com.tencent.qqmusiccar.mediacontrol), not
// the real receiver: the car edition is not part of this app, so its button intents are ignored.
package com.tencent.qqmusiccar.mediacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QQMusicMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
