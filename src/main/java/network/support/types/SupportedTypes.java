package network.support.types;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.Global;

/**
 * Start-up of the network support code when the engine runs without WNS: it keeps the
 * application context for the network code (the WNS path does the same through WnsManager.init).
 */
public final class SupportedTypes {

    public static void init(Context context) {
        Global.init(context);
    }
}
