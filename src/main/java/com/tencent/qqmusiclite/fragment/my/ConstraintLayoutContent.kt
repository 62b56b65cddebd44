/*
 * Draws a single dimmed 13sp hint text centered in a ConstraintLayout; FavoriteEmptySectionContent
 * calls it with its own ConstraintLayout scope.
 */
package com.tencent.qqmusiclite.fragment.my

import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.tencent.qqmusiclite.R
import app.ui.style.textPrimary

/**
 * 收藏歌单为空时的提示
 */
internal class ConstraintLayoutContent : @Composable (ConstraintLayoutScope) -> Unit {
    @Composable
    override fun invoke(scope: ConstraintLayoutScope) {
        // The reference exists only to receive the ConstrainCenter constraints below.
        val tips = scope.createRef()
        val text = stringResource(R.string.no_favorite_playlist_tips)
        Text(
            text = text,
            modifier = with(scope) {
                // with(scope) makes constrainAs reachable here. The 17dp height equals the
                // container's, so the centering acts mainly horizontally.
                Modifier
                    .height(17.dp)
                    .constrainAs(tips, ConstrainCenter)
            },
            color = MaterialTheme.colors.textPrimary.copy(alpha = 0.5f),
            fontSize = 13.sp
        )
    }
}
