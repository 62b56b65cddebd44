package app.music.core;

import com.tencent.qqmusiclite.R;

/**
 * Theme attribute resource ids, joined to the one R class.
 */
public final class ResAttr {
    public static final int skin_text_main_color = R.attr.skin_text_main_color;

    private ResAttr() {
    }
}
