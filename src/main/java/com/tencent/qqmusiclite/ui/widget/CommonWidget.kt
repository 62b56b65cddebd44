/*
 * Provides three toolbar icons that each choose a light or dark vector drawable from
 * MaterialTheme.colors.isLight. Each draws the chosen drawable with a fixed content description
 * and the caller's modifier.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import app.res.DrawableRes

/**
 * Shows ic_select_songs_light in a light theme and ic_select_songs_dark otherwise, labeled 批量操作.
 */
@Composable
fun SelectIcon(modifier: Modifier = Modifier) {
    val image = if (MaterialTheme.colors.isLight) {
        ImageVector.vectorResource(
            id = DrawableRes.ic_select_songs_light
        )
    } else {
        ImageVector.vectorResource(
            id = DrawableRes.ic_select_songs_dark
        )
    }
    Image(
        imageVector = image,
        contentDescription = "批量操作",
        modifier = modifier,
    )
}

/**
 * Shows the light or dark sort drawable depending on isLight, labeled 排序.
 */
@Composable
fun SortIcon(modifier: Modifier = Modifier) {
    val image = if (MaterialTheme.colors.isLight) {
        ImageVector.vectorResource(
            id = DrawableRes.ic_sort_songs_light
        )
    } else {
        ImageVector.vectorResource(
            id = DrawableRes.ic_sort_songs_dark
        )
    }
    Image(
        imageVector = image,
        contentDescription = "排序",
        modifier = modifier,
    )
}

/**
 * Shows the light or dark view-by drawable depending on isLight, labeled 查看方式.
 */
@Composable
fun ViewByIcon(modifier: Modifier = Modifier) {
    val image = if (MaterialTheme.colors.isLight) {
        ImageVector.vectorResource(
            id = DrawableRes.ic_view_by_light
        )
    } else {
        ImageVector.vectorResource(
            id = DrawableRes.ic_view_by_dark
        )
    }
    Image(
        imageVector = image,
        contentDescription = "查看方式",
        modifier = modifier,
    )
}
