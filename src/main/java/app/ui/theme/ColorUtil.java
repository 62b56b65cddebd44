/*
 * Formats a color int as "#rrggbb" and drops alpha; each channel 0–255 becomes two hex digits, so
 * 10 becomes "0a".
 */
package app.ui.theme;

import android.graphics.Color;

public class ColorUtil {
    public static String toHexPair(int color) {
        String hex = Integer.toHexString(color);
        if (hex.length() <= 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String toHexColor(int color) {
        return '#' + toHexPair(Color.red(color)) + toHexPair(Color.green(color)) + toHexPair(Color.blue(color));
    }
}
