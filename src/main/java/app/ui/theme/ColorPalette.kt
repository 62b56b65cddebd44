/*
 * Shared fixed Compose colors; the three overlay and shadow values are black at decreasing alpha
 * (0xCC, 0x66, 0x14).
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

object ColorPalette {
    val accentGreen = Color(34, 213, 156)
    val overlayDark = Color(0xCC000000)
    val overlayLight = Color(0x66000000)
    val shadowColor = Color(0x14000000)
    val lightGrayDivider = Color(227, 227, 227)
    val lightGray = Color(245, 245, 245)
}
