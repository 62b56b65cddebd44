package modules.music.lite.player.lyric.desk;

import app.locator.PlayerPreferences;
import app.lyric.tips.DesktopLyricHelper;
import app.res.InstanceManager;

/**
 * Turns the desktop lyric and its lock on and off: stores the choice in the player preferences
 * and has the desktop lyric helper show or hide the lyric.
 */
public class DeskLyricManager {
    private static DeskLyricManager instance;

    public static synchronized DeskLyricManager getInstance() {
        if (instance == null) {
            instance = new DeskLyricManager();
        }
        return instance;
    }

    /** Stores show and, when true, shows the lyric; returns whether it is shown. */
    public boolean showDeskLyric(boolean fromUser, boolean show) {
        PlayerPreferences.getInstance().setDesktopLyric(show);
        if (show) {
            ((DesktopLyricHelper) InstanceManager.getInstance(52)).showDesktopLyric();
        }
        return show;
    }

    public void hideDeskLyric(boolean fromUser) {
        PlayerPreferences.getInstance().setDesktopLyric(false);
        ((DesktopLyricHelper) InstanceManager.getInstance(52)).hideLyric();
    }

    public void setDeskLyricLock(boolean fromUser, boolean lock) {
        PlayerPreferences.getInstance().setDesktopLyricLock(lock);
    }

    public void releaseDeskLyricLock(boolean fromUser) {
        PlayerPreferences.getInstance().setDesktopLyricLock(false);
    }
}
