/*
 * Picks the like drawable id; null and true both give the selected icon, and only false gives the
 * plain one.
 */
package com.tencent.qqmusiclite.video

import androidx.arch.core.util.Function
import com.tencent.qqmusiclite.R

internal class LikeIconMapper : Function<Boolean?, Int> {
    override fun apply(liked: Boolean?) = if (liked != false) {
        R.drawable.video_player_like_selected
    } else {
        R.drawable.video_player_like
    }
}
