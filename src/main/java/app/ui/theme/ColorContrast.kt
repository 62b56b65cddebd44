/*
 * Holds a fallback color plus helpers that compute the luminance contrast between two Compose
 * colors and turn a packed ARGB int into a Color.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import kotlin.math.max
import kotlin.math.min

val defaultColor: Color = Color(4281584793L)

// 计算两个颜色的对比度
fun contrastRatio(color: Color, background: Color): Float {
    // 有的会有透明加成，需要先叠加到背景色上消除
    val colorLuminance = (if (color.alpha < 1f) color.compositeOver(background) else color).luminance() + 0.05f
    // Adding 0.05 to both luminances keeps the ratio finite for pure black; black on white gives
    // 1.05 / 0.05 = 21, and equal colors give 1.
    val backgroundLuminance = background.luminance() + 0.05f
    return max(colorLuminance, backgroundLuminance) /
        min(colorLuminance, backgroundLuminance)
}

/**
 * Masking each shifted value with 0xFF strips the sign bits from the arithmetic shift, so
 * 0x80FF0000 yields alpha 128, red 255, green 0, blue 0.
 */
fun argbToColor(argb: Int): Color {
    val alpha = (argb shr 24) and 0xFF
    val red = (argb shr 16) and 0xFF
    val green = (argb shr 8) and 0xFF
    val blue = argb and 0xFF
    return Color(red, green, blue, alpha)
}
