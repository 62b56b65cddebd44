/*
 * Puts two Android loading views into Compose and builds two layouts around them: a full-height
 * column with the animation above a hint text, and a full-width row for load-more items. Each
 * wrapper reads the theme's light flag during composition and passes its negation to setColor, so
 * dark themes get setColor(true).
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.tencent.qqmusiclite.R
import app.ui.style.AppTextStyles
import com.tencent.qqmusiclite.ui.theme.textColorTitle

@Composable
fun LoadingViewComposable(
    modifier: Modifier = Modifier
) {
    // Reading the flag here, in the composable body, ties it to the theme, so the new value
    // reaches update after a theme change.
    val isLight = MaterialTheme.colors.isLight
    // The factory builds the view once, and update applies the colour after creation.
    AndroidView(factory = { context ->
        LoadingView(context)
    }, modifier = modifier, update = {
        it.setColor(!isLight)
    })
}

@Composable
fun DefaultLoadingViewComposable(
    modifier: Modifier = Modifier
) {
    val isLight = MaterialTheme.colors.isLight
    AndroidView(factory = { context ->
        DefaultLoadingView(context)
    }, modifier = modifier, update = {
        it.setColor(!isLight)
    })
}

@Composable
fun LoadingViewFullScreen(
    hintText: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed 110 by 30 dp box with a 10 dp gap above the hint.
        LoadingViewComposable(modifier = Modifier.size(110.dp, 30.dp))
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = hintText, style = AppTextStyles.labelMedium(), color = MaterialTheme.colors.textColorTitle)
    }
}

@Composable
fun LoadingViewLoadMore(text: String = stringResource(id = R.string.qq_music_loading_more)) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        DefaultLoadingViewComposable(modifier = Modifier.size(50.dp, 50.dp))
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = text, style = AppTextStyles.labelMedium(), color = MaterialTheme.colors.textColorTitle
        )
    }
}
