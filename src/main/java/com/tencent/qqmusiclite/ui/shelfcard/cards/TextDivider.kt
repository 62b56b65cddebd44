/*
 * Adds invisible spacing as a transparent Divider of the given size, which defaults to the
 * textDividerSize from LocalDimens.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.textDividerSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.tencent.qqmusiclite.LocalDimens

@Composable
fun TextDivider(size: Dp = LocalDimens.current.textDividerSize,vertical:Boolean = true) {
    // When vertical is true only the width is set, which gives a horizontal gap. Otherwise only
    // the height is set, which gives a vertical gap.
    if (vertical)
        Divider(
            modifier = Modifier.width(size),
            color = Color.Transparent
        )
    else Divider(
        modifier = Modifier.height(size),
        color = Color.Transparent
    )
}
