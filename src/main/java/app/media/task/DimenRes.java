package app.media.task;

import com.tencent.qqmusiclite.R;

/**
 * Dimension resource ids, joined to the one R class.
 */
public final class DimenRes {
    public static final int dp110 = R.dimen.dp110;

    private DimenRes() {
    }
}
