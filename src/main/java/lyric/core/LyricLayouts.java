package lyric.core;

import com.tencent.qqmusiclite.R;

/**
 * Layout resource ids, joined to the one R class.
 */
public final class LyricLayouts {
    public static final int lyric_selector_container = R.layout.lyric_selector_container;

    private LyricLayouts() {
    }
}
