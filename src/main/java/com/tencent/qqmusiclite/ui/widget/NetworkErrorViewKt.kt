/*
 * Builds a centered placeholder page with an image, a message and an optional pill-shaped retry
 * button. NetworkErrorView is a thin wrapper that always supplies a retry callback. Blank strings
 * fall back to built-in default texts, so callers can pass empty strings to get the standard
 * wording.
 */
package com.tencent.qqmusiclite.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import app.ui.style.accentColor
import app.ui.style.primaryTextColor

/**
 * Every argument has a default, so callers override only what they need; the image default is
 * loaded from the no-network drawable during composition.
 */
@Composable
fun BasePageCenterView(
    modifier: Modifier = Modifier,
    networkPlaceHolderImage: Painter = painterResource(R.drawable.no_network_icon),
    networkErrorString: String = "",
    retryString: String = "",
    onClickRetry: (() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = networkPlaceHolderImage,
            contentDescription = "",
            modifier = Modifier.size(100.dp).align(Alignment.CenterHorizontally)
        )
        // ifBlank also covers whitespace-only input, so a message of two spaces still shows the
        // default text.
        val text = networkErrorString.ifBlank { "网络好像开小差了，请重试" }
        Text(
            text = text,
            modifier = Modifier.padding(top = 19.dp, bottom = 24.dp).align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.5f),
            fontSize = 14.sp
        )
        // With a null callback the button is left out entirely, leaving only the image and the
        // message.
        if (onClickRetry != null) {
            // Border is drawn before clip, and clickable comes after clip and padding, so the
            // ripple stays inside the circle and the touch area leaves out the bottom 1 dp, which
            // also lifts the centered label slightly.
            Row(
                modifier = Modifier
                    .width(110.dp)
                    .height(30.dp)
                    .border(1.dp, MaterialTheme.colors.accentColor, CircleShape)
                    .clip(CircleShape)
                    .padding(bottom = 1.dp)
                    .clickable(onClick = onClickRetry),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = retryString.ifBlank { "点击重试" },
                    color = MaterialTheme.colors.accentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

@Composable
fun NetworkErrorView(
    modifier: Modifier = Modifier,
    networkErrorString: String = "",
    retryString: String = "",
    onClick: () -> Unit
) {
    // Passes its arguments through unchanged and keeps the default image; because onClick is
    // non-null, the retry button is always shown.
    BasePageCenterView(
        modifier = modifier,
        networkErrorString = networkErrorString,
        retryString = retryString,
        onClickRetry = onClick
    )
}
