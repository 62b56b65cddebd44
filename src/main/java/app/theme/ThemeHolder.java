/*
 * Keeps a single ThemeListener reference, whose methods accept color updates through onUpdate and
 * hold an int state through setState and getState.
 */
package app.theme;

public class ThemeHolder {

    public ThemeListener listener;

    public ThemeListener getListener() {
        return listener;
    }

    public void setListener(ThemeListener listener) {
        this.listener = listener;
    }

    /**
     * 主题更新接口
     */
    public interface ThemeListener {
        void onUpdate(int primaryColor, int accentColor, boolean isInverted, boolean immediate);
        void setState(int state);
        int getState();
    }

}
