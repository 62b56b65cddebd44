/*
 * Navigates to the hybrid web fragment for the singer's "more" link, using a right-in animation.
 * The argument bundle holds a HybridViewEntry built from the link id and sets
 * BaseThemeFragment.KEY_TRANS_BG to true. Nothing happens when no usable id is present.
 */
package com.tencent.qqmusiclite.fragment.singer

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.data.singer.AboutResp
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.R

class OpenWebPageAction(
    private val info: AboutResp.BaseInfo,
    private val fragment: AboutSingerFragment,
) : () -> Unit {
    override fun invoke() {
        // Comparing with true makes a null more, a null id and an empty id all skip navigation.
        if ((info.more?.id?.isNotEmpty() == true)) {
            fragment.findNavController().navigateWithRightInAnim(
                resId = R.id.hybridFragment,
                args = Bundle().apply {
                    putParcelable(
                        "HYBRID_VIEW_ENTRY",
                        HybridViewEntry().webHomePage(info.more.id)
                    )
                    // The target fragment reads this flag from the same bundle as the entry.
                    putBoolean(BaseThemeFragment.KEY_TRANS_BG, true)
                },
            )
        }
    }
}
