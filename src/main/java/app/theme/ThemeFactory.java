package app.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemeFactory {

    /**
     * Builds a new map on every call, so callers may change it without affecting others.
     */
    public static Map<String, ThemeColors> createThemes() {
        // Keys are theme names. In every theme, accent equals primary, and all share the same
        // textColor.
        Map<String, ThemeColors> themes = new HashMap<String, ThemeColors>();

        ThemeColors colors0 = new ThemeColors();
        colors0.primaryColor = -11933284;
        colors0.accentColor = -11933284;
        colors0.textColor = -1;
        themes.put("Green", colors0);

        ThemeColors colors1 = new ThemeColors();
        colors1.primaryColor = -15751938;
        colors1.accentColor = -15751938;
        colors1.textColor = -1;
        themes.put("LightBlue", colors1);

        ThemeColors colors2 = new ThemeColors();
        colors2.primaryColor = -1455536;
        colors2.accentColor = -1455536;
        colors2.textColor = -1;
        themes.put("Yellow", colors2);

        ThemeColors colors3 = new ThemeColors();
        colors3.primaryColor = -65422;
        colors3.accentColor = -65422;
        colors3.textColor = -1;
        themes.put("Pink", colors3);

        ThemeColors colors4 = new ThemeColors();
        colors4.primaryColor = -34528;
        colors4.accentColor = -34528;
        colors4.textColor = -1;
        themes.put("Orange", colors4);

        ThemeColors colors5 = new ThemeColors();
        colors5.primaryColor = -6946561;
        colors5.accentColor = -6946561;
        colors5.textColor = -1;
        themes.put("Purple", colors5);

        return themes;
    }

    /**
     * Plain mutable holder; any field left unset stays 0.
     */
    public static class ThemeColors {
        public int primaryColor;
        public int accentColor;
        public int textColor;
    }
}
