/*
 * Keeps two fixed row-scoped lambdas that draw the labels for a cancel button and an okay button
 * as 14sp text, so a button's content slot can take them directly without building a new lambda.
 */
package com.tencent.qqmusiclite.ui.playlist

import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.ui.theme.mainTextColorLight
import app.res.StringRes
import app.ui.style.accentColor

internal object ComposableSingletons_CreateFolderViewKt {
    /**
     * The cancel label uses the current value of the light main text color at normal weight.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(StringRes.cancel),
            color = mainTextColorLight.value,
            fontSize = 14.sp
        )
    }
    // Colored with the theme accent instead of the fixed light text color.
    val okayButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = StringRes.okay),
            color = MaterialTheme.colors.accentColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
