/*
 * Maps a nullable liked flag to a drawable id; null counts as liked, so only false gives the plain
 * good icon.
 */
package com.tencent.qqmusiclite.video

import androidx.arch.core.util.Function
import com.tencent.qqmusiclite.R

internal class GoodIconMapper : Function<Boolean?, Int> {
    override fun apply(liked: Boolean?): Int {
        return if (liked != false) {
            R.drawable.video_player_good_selected
        } else {
            R.drawable.video_player_good
        }
    }
}
