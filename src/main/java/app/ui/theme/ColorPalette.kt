package app.ui.theme

import d.f.e.m.c0

object ColorPalette {
    val accentGreen = c0.c(34, 213, 156)
    /**
     * The top byte of each hex literal is alpha, for example 0xCC here.
     */
    val overlayDark = c0.d(0xCC000000)
    val overlayLight = c0.b(0x66000000)
    val shadowColor = c0.b(0x14000000)
    val lightGrayDivider = c0.c(227, 227, 227)
    val lightGray = c0.c(245, 245, 245)
}
