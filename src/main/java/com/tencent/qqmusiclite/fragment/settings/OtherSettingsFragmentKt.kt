/*
 * Draws a header bar for the settings screens, with a back icon pinned to the left edge and a bold
 * title centered across the bar, on a filled background. A ConstraintLayout places both children,
 * the icon drawable follows the palette's light flag, and tapping the icon runs the optional
 * callback without a ripple.
 */
package com.tencent.qqmusiclite.fragment.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiclite.R
import app.ui.style.backgroundColor
import com.tencent.qqmusiclite.ui.theme.textColor

/**
 * When onBack is null, the icon is still drawn and clickable, but a tap does nothing.
 */
@Composable
fun Header(
    modifier: Modifier,
    onBack: (() -> Unit)?,
    title: String = "",
    background: Color = MaterialTheme.colors.backgroundColor,
) {
    ConstraintLayout(
        modifier = modifier.background(background),
    ) {
        // Each child needs its own reference so its constrainAs block can anchor it separately.
        val backRef = createRef()
        val titleRef = createRef()
        // A light palette picks the white back drawable, and a dark one picks the black drawable.
        Image(
            painter = if (MaterialTheme.colors.isLight) painterResource(R.drawable.title_back_white) else painterResource(R.drawable.title_back_black),
            contentDescription = stringResource(R.string.back_txt),
            // Back button without ripple indication
            modifier = Modifier.requiredSize(30.dp).constrainAs(backRef) {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            }.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onBack?.invoke() },
        )
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                // The title is centered on the whole bar rather than on the space right of the
                // icon.
                centerTo(parent)
            },
            text = title,
            color = MaterialTheme.colors.textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
