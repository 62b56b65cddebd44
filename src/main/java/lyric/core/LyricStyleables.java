package lyric.core;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class LyricStyleables {
    public static final int[] LyricSelector = R.styleable.LyricSelector;
    public static final int LyricSelector_lyric_padding_bottom = R.styleable.LyricSelector_lyric_padding_bottom;
    public static final int LyricSelector_lyric_padding_left = R.styleable.LyricSelector_lyric_padding_left;
    public static final int LyricSelector_lyric_padding_right = R.styleable.LyricSelector_lyric_padding_right;
    public static final int LyricSelector_lyric_padding_top = R.styleable.LyricSelector_lyric_padding_top;

    private LyricStyleables() {
    }
}
