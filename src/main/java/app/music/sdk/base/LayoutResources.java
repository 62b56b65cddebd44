/*
 * Gathers the R.layout ids of the personal settings screen, its account states (login, logout,
 * online forbidden) and its navigation item into one class in this package, each field holding the
 * value R gives it.
 */
package app.music.sdk.base;

import com.tencent.qqmusiclite.R;

/**
 * Layout resource ids, joined to the one R class.
 */
public final class LayoutResources {
    public static final int mimusicopensdk_personal_settings_account_forbidonline_layout = R.layout.mimusicopensdk_personal_settings_account_forbidonline_layout;
    public static final int mimusicopensdk_personal_settings_account_login_layout = R.layout.mimusicopensdk_personal_settings_account_login_layout;
    public static final int mimusicopensdk_personal_settings_account_logout_layout = R.layout.mimusicopensdk_personal_settings_account_logout_layout;
    public static final int mimusicopensdk_personal_settings_layout = R.layout.mimusicopensdk_personal_settings_layout;
    public static final int mimusicopensdk_personal_settings_navigation_item_layout = R.layout.mimusicopensdk_personal_settings_navigation_item_layout;

    /**
     * The private constructor stops other classes from creating instances; only the static ids are
     * used.
     */
    private LayoutResources() {
    }
}
