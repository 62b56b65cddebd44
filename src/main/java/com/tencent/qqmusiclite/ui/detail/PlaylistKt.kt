/*
 * Supplies a fixed empty-state item for a lazy list: a full-width box, padded down from the top,
 * with one small centered hint line, its color read from the theme.
 */
package com.tencent.qqmusiclite.ui.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.ui.theme.hintTextColor

/**
 * The lambda is created once, when this object initializes, and every caller shares that instance.
 */
object PlaylistKt {

    // Hint item shown when the playlist has no songs.
    val contentLambda: @Composable LazyItemScope.() -> Unit =
            @Composable {
                // fillMaxWidth gives the box the whole row width, so the Center alignment below
                // centers the text across the row.
                Box(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(top = 200.dp)
                ) {
                    Text(
                            text = "歌单还没有歌曲",
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colors.hintTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                    )
                }
            }
}
