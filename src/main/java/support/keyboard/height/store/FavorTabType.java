package support.keyboard.height.store;

import android.content.Context;

/**
 * Keeps the last measured soft keyboard height in the app's preferences.
 */
public class FavorTabType {
    private static final String PREFS_NAME = "keyboard_height_store";
    private static final String KEY_HEIGHT = "keyboard_height";

    public static void saveKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }
}
