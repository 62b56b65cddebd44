package lib.common.ui.base.core;

import com.tencent.qqmusiclite.R;

/**
 * Raw resource ids, joined to the one R class.
 */
public final class FavorViewModel {
    public static final int black_loading = R.raw.black_loading;
    public static final int white_loading = R.raw.white_loading;

    private FavorViewModel() {
    }
}
