package lyric.core;

import com.tencent.qqmusiclite.R;

/**
 * View id resource ids, joined to the one R class.
 */
public final class LyricIds {
    public static final int lyric_selector_end_bar = R.id.lyric_selector_end_bar;
    public static final int lyric_selector_lyric = R.id.lyric_selector_lyric;
    public static final int lyric_selector_start_bar = R.id.lyric_selector_start_bar;

    private LyricIds() {
    }
}
