package com.tencent.qqmusiclite.fragment.singer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tencent.qqmusic.data.singer.AboutResp

class GroupSingerItemContent(
    private val list: List<AboutResp.SimilarSinger.Singer>,
    private val fragment: AboutSingerFragment,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Asks the composer about scope and index only when the caller left their bits unset;
        // otherwise the caller's flags are kept.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x2db xor 0x92) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The index stays in range because the item count comes from this same list's size.
            val singer = list[index]
            var itemDirty = (dirty and 0x70) or (dirty and 0xe)
            if ((itemDirty and 0x380) == 0) {
                itemDirty = itemDirty or (if (composer.changed(singer)) 256 else 128)
            }
            if ((itemDirty and 0x1681 xor 0x480) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                fragment.similarSingerItem(
                    modifier = Modifier,
                    singer = singer,
                    onClick = GroupSingerClick(fragment, singer),
                    composer = composer,
                    changed = itemDirty shr 3 and 0x70 or 0x1006,
                )
            }
        }
    }
}
