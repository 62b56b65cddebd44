package app.client.base;

import com.tencent.qqmusiclite.R;

/**
 * Dimension resource ids, joined to the one R class.
 */
public final class DimenIds {
    public static final int player_recommend_divider_height_dp = R.dimen.player_recommend_divider_height_dp;

    private DimenIds() {
    }
}
