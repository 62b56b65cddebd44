/*
 * Reads and replaces the alpha byte of ARGB colour ints, and tests text for blankness.
 */
package lyric.engine.util;

/**
 * Colour and text helpers of the lyric views.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getAlpha(int color) {
        // The unsigned shift keeps alpha in 0 to 255 instead of going negative.
        return color >>> 24;
    }

    public static int withAlpha(int alpha, int color) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
