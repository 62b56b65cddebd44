/*
 * Provides an invisible spacer between shelf cards, built from a transparent Divider.
 */
package com.tencent.qqmusiclite.ui.shelfcard.cards

import com.tencent.qqmusiclite.ui.dividerThickness
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tencent.qqmusiclite.LocalDimens

@Suppress("FunctionName")
@Composable
internal fun CardDivider(thickness: Dp = LocalDimens.current.dividerThickness(), vertical: Boolean = true) {
    // When vertical is true, the thickness sets the width and spaces items apart sideways.
    // Otherwise it sets the height. Thickness defaults to the shared divider dimension.
    if (vertical) {
        Divider(modifier = Modifier.width(thickness), color = Color.Transparent)
    } else {
        Divider(modifier = Modifier.height(thickness), color = Color.Transparent)
    }
}
