/*
 * Builds a fresh map from theme name to ThemeColors on every call, filled with six entries keyed
 * "Green", "LightBlue", "Yellow", "Pink", "Orange" and "Purple". In each entry the primary and
 * accent colors share one value, and the text color is -1. Because a new HashMap is returned each
 * time, a caller may change it without affecting other callers. Keys are case-sensitive, so
 * get("green") returns null.
 */
package app.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemeFactory {

    public static Map<String, ThemeColors> createThemes() {
        Map<String, ThemeColors> themes = new HashMap<String, ThemeColors>();

        ThemeColors green = new ThemeColors();
        green.primaryColor = -11933284;
        green.accentColor = -11933284;
        green.textColor = -1;
        themes.put("Green", green);

        ThemeColors lightBlue = new ThemeColors();
        lightBlue.primaryColor = -15751938;
        lightBlue.accentColor = -15751938;
        lightBlue.textColor = -1;
        themes.put("LightBlue", lightBlue);

        ThemeColors yellow = new ThemeColors();
        yellow.primaryColor = -1455536;
        yellow.accentColor = -1455536;
        yellow.textColor = -1;
        themes.put("Yellow", yellow);

        ThemeColors pink = new ThemeColors();
        pink.primaryColor = -65422;
        pink.accentColor = -65422;
        pink.textColor = -1;
        themes.put("Pink", pink);

        ThemeColors orange = new ThemeColors();
        orange.primaryColor = -34528;
        orange.accentColor = -34528;
        orange.textColor = -1;
        themes.put("Orange", orange);

        ThemeColors purple = new ThemeColors();
        purple.primaryColor = -6946561;
        purple.accentColor = -6946561;
        purple.textColor = -1;
        themes.put("Purple", purple);

        return themes;
    }

    /**
     * Plain holder of three int colors; each field is 0 until assigned.
     */
    public static class ThemeColors {
        public int primaryColor;
        public int accentColor;
        public int textColor;
    }
}
