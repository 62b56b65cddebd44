/*
 * Wraps composable content in a MaterialTheme whose palette follows the darkTheme flag, which
 * defaults to the system dark-mode setting. It also replaces the indication that descendants read
 * from LocalIndication with NoIndication.
 */
package com.tencent.qqmusiclite.ui.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.navigation.CheckboxSpacing
import app.navigation.CheckboxTextStyle
import app.ui.style.NoIndication

/**
 * Only primary, primaryVariant and secondary are set; every other colour slot keeps the darkColors
 * defaults.
 */
private val darkColors: Colors =
    darkColors(
        primary = mainTextValueLight,
        primaryVariant = grayTextValueLight,
        secondary = backgroundValueDark
    )

/**
 * Shares primaryVariant and secondary with the dark palette, so switching themes changes only
 * primary and the Material default slots.
 */
private val lightColors =
lightColors(
    primary = subTextValueLight,
    primaryVariant = grayTextValueLight,
    secondary = backgroundValueDark
)

@Composable
fun QQMusicTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = CheckboxTextStyle,
        shapes = CheckboxSpacing,
        content = {
            CompositionLocalProvider(LocalIndication provides NoIndication, content = content)
        }
    )

}

/**
 * The name most pages call the app theme by: the same palette, typography and shapes as
 * QQMusicTheme.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) = QQMusicTheme(content = content)
