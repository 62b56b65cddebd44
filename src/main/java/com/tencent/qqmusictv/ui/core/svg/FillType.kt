package com.tencent.qqmusictv.ui.core.svg

/**
 * How an svg element is filled: None draws only its stroke, Color fills it with the fill colour.
 */
enum class FillType {
    None,
    Color
}
