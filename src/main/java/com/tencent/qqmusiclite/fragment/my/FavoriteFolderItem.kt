/*
 * Lazy-list item for one favorite playlist: wraps the folder in a ripple-free clickable whose
 * action is a FavoriteFolderClickHandler, then hands both to folderItem2. It matches
 * FolderItemContent except for the handler and its public visibility.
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
 * 收藏项
 */
class FavoriteFolderItem(private val info: FolderInfo, private val onSelect: (Long) -> Unit) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // remember keeps the same interaction source across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = FavoriteFolderClickHandler(onSelect, info)
        )
        folderItem2(modifier, info)
    }
}
