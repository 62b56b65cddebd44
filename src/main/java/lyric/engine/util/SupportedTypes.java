package lyric.engine.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the numbers that tell lyric views apart in their log tags.
 */
public final class SupportedTypes {

    private static final AtomicInteger NEXT = new AtomicInteger(0);

    private SupportedTypes() {
    }

    public static int getType() {
        return NEXT.incrementAndGet();
    }

    public static int generateId() {
        return NEXT.incrementAndGet();
    }
}
