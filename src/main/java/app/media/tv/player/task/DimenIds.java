package app.media.tv.player.task;

import com.tencent.qqmusiclite.R;

/**
 * Dimension resource ids, joined to the one R class.
 */
public final class DimenIds {
    public static final int dp22 = R.dimen.dp22;
    public static final int dp25 = R.dimen.dp25;

    private DimenIds() {
    }
}
