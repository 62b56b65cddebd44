/*
 * Lazy-list item for one playlist: builds a ripple-free clickable bound to a FolderClickHandler
 * and passes it with the folder to folderItem2. The only difference from FavoriteFolderItem is
 * which handler, and so which path tag, is used.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.ui.folderItem2

/**
 * 歌单项
 */
internal class FolderItemContent(private val info: FolderInfo, private val onSelect: (Long) -> Unit) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Remembered so the interaction source survives recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = FolderClickHandler(onSelect, info)
        )
        // The clickable modifier is handed to folderItem2, which decides where it is applied.
        folderItem2(modifier, info)
    }
}
