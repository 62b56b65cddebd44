/*
 * Maps an SVG stroke-linejoin keyword to an enum constant by exact match. There is no Inherit
 * constant, so "inherit" becomes Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class StrokeJoin {
    Unspecified,
    Miter,
    Round,
    Bevel;

    companion object {
        fun fromValue(value: String): StrokeJoin {
            return when (value) {
                "miter" -> Miter
                "round" -> Round
                "bevel" -> Bevel
                else -> Unspecified
            }
        }
    }
}
