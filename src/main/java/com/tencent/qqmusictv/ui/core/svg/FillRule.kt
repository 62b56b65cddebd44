/*
 * Maps an SVG fill-rule keyword to an enum constant by exact, case-sensitive match, so any other
 * string yields Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class FillRule {
    Unspecified,
    NonZero,
    EvenOdd,
    Inherit;

    companion object {
        fun fromValue(value: String): FillRule {
            return when (value) {
                "nonzero" -> NonZero
                "evenodd" -> EvenOdd
                "inherit" -> Inherit
                else -> Unspecified
            }
        }
    }
}
