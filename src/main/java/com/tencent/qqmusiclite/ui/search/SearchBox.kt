/*
 * Keeps two fixed animated-visibility lambdas for a search box, a tinted search icon and a
 * negative-button label, both drawn in the theme's highlight color.
 */
package com.tencent.qqmusiclite.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.highlightColor

internal object ComposableSingletons_SearchBoxKt {
    /**
     * A 30dp icon scaled with Fit inside its bounds, tinted, and given an empty content
     * description.
     */
    val searchIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Image(
                painterResource(id = DrawableRes.qqmusic_search_icon), "",
                Modifier.size(30.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.highlightColor)
            )
    }
    /**
     * The label is the dialog negative-button string at 14sp in medium weight.
     */
    val negativeButtonContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Text(
                stringResource(StringRes.dialog_button_negative),
                color = MaterialTheme.colors.highlightColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
    }
}
