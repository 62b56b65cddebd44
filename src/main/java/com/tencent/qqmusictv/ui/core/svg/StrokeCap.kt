/*
 * Maps an SVG stroke-linecap keyword to an enum constant by exact, case-sensitive match, so
 * "Round" or any unknown value returns Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class StrokeCap {
    Unspecified,
    Butt,
    Round,
    Square,
    Inherit;

    companion object {
        fun fromValue(value: String): StrokeCap {
            return when (value) {
                "butt" -> Butt
                "round" -> Round
                "square" -> Square
                "inherit" -> Inherit
                else -> Unspecified
            }
        }
    }
}
