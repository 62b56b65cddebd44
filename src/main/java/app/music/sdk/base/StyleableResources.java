package app.music.sdk.base;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class StyleableResources {
    public static final int[] PersonalSettingsNavigationItemView = R.styleable.PersonalSettingsNavigationItemView;
    public static final int PersonalSettingsNavigationItemView_personal_settings_navigation_icon = R.styleable.PersonalSettingsNavigationItemView_personal_settings_navigation_icon;
    public static final int PersonalSettingsNavigationItemView_personal_settings_navigation_title = R.styleable.PersonalSettingsNavigationItemView_personal_settings_navigation_title;

    private StyleableResources() {
    }
}
