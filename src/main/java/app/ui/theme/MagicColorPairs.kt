/*
 * Carries the dark and light ARGB ints that extractMagicColors derives from one bitmap's dominant
 * hue.
 */
package app.ui.theme

data class MagicColorPairs(
    val magicColorDark: Int,
    val magicColorLight: Int
)
