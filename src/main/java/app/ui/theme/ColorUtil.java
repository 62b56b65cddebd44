package app.ui.theme;

import android.graphics.Color;

public class ColorUtil {
    /**
     * Pads to two hex digits for channel values 0..255, e.g. 5 -> "05", 171 -> "ab".
     */
    public static String toHexPair(int color) {
        String str = Integer.toHexString(color);
        if (str.length() <= 1) {
            str = "0" + str;
        }
        return str;
    }

    public static String toHexColor(int color) {
        return '#' + toHexPair(Color.red(color)) + toHexPair(Color.green(color)) + toHexPair(Color.blue(color));
    }
}
