// Stand-in for the number parser of the WNS channel SDK, not the real SDK: decimal parsing with a
// fallback value for text that is no number.
package shared.sdk.common.util;

public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static short parseShort(String text, short fallback) {
        try {
            return Short.parseShort(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
