package com.tencent.qqmusiclite.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.player.color.MagicColorHelper
import app.ui.theme.DominantColors
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Remembers a DominantColorState; isColorValid filters the colour taken from an image (for
 * example by contrast against the surface), and a rejected or missing colour falls back to
 * defaultColor / defaultOnColor.
 */
@Composable
fun rememberDominantColorState(
    context: Context = LocalContext.current,
    defaultColor: Color = MaterialTheme.colors.primary,
    defaultOnColor: Color = MaterialTheme.colors.onPrimary,
    isColorValid: (Color) -> Boolean = { true }
): DominantColorState = remember {
    DominantColorState(context, defaultColor, defaultOnColor, isColorValid)
}

/**
 * The dominant colour of an image and a text colour to draw on it, as Compose state.
 */
@Stable
class DominantColorState(
    private val context: Context,
    private val defaultColor: Color,
    private val defaultOnColor: Color,
    private val isColorValid: (Color) -> Boolean = { true }
) {
    var color by mutableStateOf(defaultColor)
        private set
    var onColor by mutableStateOf(defaultOnColor)
        private set

    /**
     * Loads url with coil and takes its magic colour; without a usable colour the defaults come
     * back.
     */
    suspend fun updateColorsFromImageUrl(url: String) {
        val result = calculateDominantColor(url)
        color = result?.color ?: defaultColor
        onColor = result?.onColor ?: defaultOnColor
    }

    private suspend fun calculateDominantColor(url: String): DominantColors? {
        if (url.isEmpty()) return null
        val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
        val bitmap = ((context.imageLoader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
            ?: return null
        val magic = MagicColorHelper.extractMagicColor(bitmap) ?: return null
        val dominant = Color(MagicColorHelper.calculateAccentBackgroundColor(magic))
        if (!isColorValid(dominant)) return null
        return DominantColors(dominant, Color.White)
    }
}
