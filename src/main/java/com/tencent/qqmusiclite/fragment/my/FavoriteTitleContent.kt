/*
 * Title row of the favorites list in a lazy item: a 9dp vertical spacing, then a bold 15sp title
 * that appends the favorites count when it is positive.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiclite.ui.VDivider

import com.tencent.qqmusiclite.R
import app.ui.style.textPrimary

/**
 * 收藏歌单列表标题
 */
internal class FavoriteTitleContent(private val count: Int) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        VDivider(9.dp)
        // The count is shown only when it is above zero. A count of 3 yields the title plus " 3",
        // while 0 or any negative count yields the bare title.
        val text = if (count > 0) {
            stringResource(R.string.my_favorite_playlist_title) + " " + count
        } else {
            stringResource(R.string.my_favorite_playlist_title)
        }
        // Height is fixed at 19dp for the 15sp text.
        Text(
            text = text,
            modifier = Modifier
                .height(19.dp),
            color = MaterialTheme.colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
