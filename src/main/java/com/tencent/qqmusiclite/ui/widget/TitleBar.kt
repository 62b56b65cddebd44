/*
 * Draws a title bar as a constraint layout with two children. A 30dp back image is pinned 10dp
 * from the start and centered vertically, and a bold 18sp title is centered on the whole bar.
 * Tapping the image calls onBack.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.primaryTextColor
import app.ui.style.secondaryTextColor

@Composable
fun TitleBar(
    modifier: Modifier,
    onBack: (() -> Unit)?,
    title: String = ""
) {
    // The bar's background takes the theme's secondaryTextColor, not a background color.
    ConstraintLayout(
        modifier = modifier
            .background(MaterialTheme.colors.secondaryTextColor)
    ) {
        val backButton = createRef()
        val titleText = createRef()
        // A light theme selects title_back_white and any other theme selects title_back_black.
        val isLightTheme = MaterialTheme.colors.isLight
        Image(
            painter = painterResource(
                id = if (isLightTheme) DrawableRes.title_back_white
                else DrawableRes.title_back_black
            ),
            contentDescription = stringResource(StringRes.back_txt),
            modifier = Modifier
                .size(30.dp)
                .constrainAs(backButton) {
                    start.linkTo(parent.start, 10.dp)
                    centerVerticallyTo(parent)
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The image stays clickable even when onBack is null, and the tap then does
                    // nothing. Indication null means no press ripple.
                    onBack?.invoke()
                },
        )
        Text(
            text = title,
            color = MaterialTheme.colors.primaryTextColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(titleText) {
                // The title is centered on the parent, independent of where the back image sits.
                centerTo(parent)
            }
        )
    }
}
