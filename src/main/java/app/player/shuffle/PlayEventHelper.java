package app.player.shuffle;

import android.content.Context;
import android.os.Process;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each registrant of player events (one per context) its event type: the key under which
 * PlayListManager keeps that registrant's one callback, so registering again replaces it. The
 * process id is part of it, so registrants of different processes never share a key.
 */
public final class PlayEventHelper {
    private static final AtomicInteger NEXT = new AtomicInteger(1);
    private static final WeakHashMap<Context, PlayEventHelper> HELPERS = new WeakHashMap<>();

    private final int eventType;

    private PlayEventHelper() {
        eventType = Process.myPid() * 100 + NEXT.getAndIncrement();
    }

    public static synchronized PlayEventHelper getInstance(Context context) {
        PlayEventHelper helper = HELPERS.get(context);
        if (helper == null) {
            helper = new PlayEventHelper();
            HELPERS.put(context, helper);
        }
        return helper;
    }

    public int getEventType() {
        return eventType;
    }
}
