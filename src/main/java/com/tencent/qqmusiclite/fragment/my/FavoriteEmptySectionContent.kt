/*
 * Lazy-list item shown when there are no favorites: a 20dp vertical spacing above a full-width
 * 17dp ConstraintLayout filled by ConstraintLayoutContent.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.ui.VDivider

/**
 * 收藏歌单空时展示
 */
internal class FavoriteEmptySectionContent(private val endPadding: Dp) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        VDivider(20.dp)
        // Padding comes before fillMaxWidth, so the width is the available width minus endPadding.
        // For example, 360dp with a 16dp endPadding gives 344dp.
        val modifier = Modifier
            .padding(end = endPadding)
            .fillMaxWidth()
            .height(17.dp)
        // Invoked with this layout's own scope.
        ConstraintLayout(modifier = modifier) { ConstraintLayoutContent()(this) }
    }
}
