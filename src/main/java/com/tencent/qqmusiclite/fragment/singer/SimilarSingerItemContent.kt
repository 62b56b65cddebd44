package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tencent.qqmusic.data.singer.AboutResp

class SimilarSingerItemContent(
    private val fragment: AboutSingerFragment,
    private val singer: AboutResp.SimilarSinger.Singer?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the masked bits equal exactly 2 and the composer allows skipping;
        // otherwise it redraws the item.
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            fragment.similarSingerItem(
                modifier = Modifier.padding(bottom = 15.dp),
                singer = singer,
                onClick = SimilarSingerClick(fragment, singer),
                composer = composer,
                changed = 4102,
            )
        }
    }
}
