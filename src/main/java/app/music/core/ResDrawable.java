package app.music.core;

import com.tencent.qqmusiclite.R;

/**
 * Drawable resource ids, joined to the one R class.
 */
public final class ResDrawable {
    public static final int ic_selected_dark = R.drawable.ic_selected_dark;
    public static final int ic_selected_light = R.drawable.ic_selected_light;

    private ResDrawable() {
    }
}
