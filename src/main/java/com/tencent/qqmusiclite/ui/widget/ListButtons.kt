package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.style.highlightColor
import com.tencent.qqmusiclite.R

/*
 * The icon buttons of a song list's top bar; each shows the light or dark icon of the current
 * theme, and the caller's modifier carries size and click.
 */

@Composable
fun ViewByButton(modifier: Modifier = Modifier) {
    ThemedIcon(R.drawable.ic_view_by_light, R.drawable.ic_view_by_dark, modifier)
}

@Composable
fun SortButton(modifier: Modifier = Modifier) {
    ThemedIcon(R.drawable.ic_sort_songs_light, R.drawable.ic_sort_songs_dark, modifier)
}

@Composable
fun SelectButton(modifier: Modifier = Modifier) {
    ThemedIcon(R.drawable.ic_select_songs_light, R.drawable.ic_select_songs_dark, modifier)
}

/**
 * Marks content as new (the first-use guide): it is drawn on a faint highlight circle.
 */
@Composable
fun maskWrapper(content: @Composable () -> Unit) {
    Box(Modifier.background(MaterialTheme.colors.highlightColor.copy(alpha = 0.15f), CircleShape)) {
        content()
    }
}

@Composable
private fun ThemedIcon(light: Int, dark: Int, modifier: Modifier) {
    Image(
        painter = painterResource(if (MaterialTheme.colors.isLight) light else dark),
        contentDescription = "",
        modifier = modifier
    )
}
