package app.util;

/**
 * Hands out the one floating-window permission helper of the app: the desktop lyric guide, which
 * checks the overlay permission and shows the ROM's guide to grant it.
 */
public final class FloatPermissionHelper {

    private static FloatWinOp instance;

    private FloatPermissionHelper() {
    }

    public static synchronized FloatWinOp getInstance() {
        if (instance == null) {
            instance = new LyricRow();
        }
        return instance;
    }
}
