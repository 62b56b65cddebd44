/*
 * Exposes the LyricView attribute array and the index of each of its attributes from the app's R
 * class, so a lyric view can read its XML attributes.
 */
package lyric.engine;

import com.tencent.qqmusiclite.R;

/**
 * Styleable (attribute arrays and their indexes) resource ids, joined to the one R class.
 */
public final class Styleable {
    /**
     * Pass this array to obtainStyledAttributes; each LyricView_ int below is an index into the
     * returned TypedArray.
     */
    public static final int[] LyricView = R.styleable.LyricView;
    public static final int LyricView_cannotDrawTips = R.styleable.LyricView_cannotDrawTips;
    public static final int LyricView_defaultTips = R.styleable.LyricView_defaultTips;
    public static final int LyricView_lyricTAG = R.styleable.LyricView_lyricTAG;
    public static final int LyricView_noLyricTips = R.styleable.LyricView_noLyricTips;
    public static final int LyricView_position = R.styleable.LyricView_position;
    public static final int LyricView_searchingTips = R.styleable.LyricView_searchingTips;

    private Styleable() {
    }
}
