/*
 * Keeps a flag for whether a wired headset is plugged in, updated from headset-plug broadcasts.
 * The receiver is built in the constructor but only receives after register is called, and
 * unregister removes it. Intents without a "state" extra are ignored, and values other than 0 or 1
 * are only logged.
 */
package app.media.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.AppLog;

public class HeadsetPlugListener2 {
    /**
     * Starts false and changes only once broadcasts arrive after register.
     */
    public boolean headsetPlugged = false;
    public final Context context;
    public BroadcastReceiver plugReceiver;

    public HeadsetPlugListener2(Context context) {
        this.plugReceiver = null;
        this.context = context;
        this.plugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                AppLog.error("HeadSetPlugListener", "onReceive: " + intent);
                try {
                    if (intent.hasExtra("state")) {
                        // The default 2 matches neither branch, so a value outside 0 and 1 falls
                        // through to the log.
                        if (intent.getIntExtra("state", 2) == 0) {
                            AppLog.debug("HeadSetPlugListener", "HeadSet plugin out......!");
                            HeadsetPlugListener2.this.headsetPlugged = false;
                        } else if (intent.getIntExtra("state", 2) == 1) {
                            HeadsetPlugListener2.this.headsetPlugged = true;
                            AppLog.debug("HeadSetPlugListener", "HeadSet plugin in......!");
                        } else {
                            AppLog.error("HeadSetPlugListener", "other state...  " + intent.getIntExtra("state", -1));
                        }
                    }
                } catch (Exception e) {
                    AppLog.error("HeadSetPlugListener", e.getMessage());
                    AppLog.error("HeadSetPlugListener", "onReceive: error!!!");
                }
            }
        };
    }

    public boolean isHeadsetPlugged() {
        return this.headsetPlugged;
    }

    /**
     * Calling this twice without unregister registers the same receiver again.
     */
    public void register() {
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        this.context.registerReceiver(this.plugReceiver, headsetFilter);
    }

    public void unregister() {
        try {
            // Errors, such as unregistering a receiver that was never registered, are logged
            // rather than thrown.
            this.context.unregisterReceiver(this.plugReceiver);
        } catch (Exception e) {
            AppLog.exception("HeadSetPlugListener", e);
        }
    }
}
