package app.ui.theme

import d.f.e.m.a0
import d.f.e.m.c0
import kotlin.math.max
import kotlin.math.min

val defaultColor: Long = c0.d(4281584793L)

// 计算两个颜色的对比度
fun contrastRatio(color: Long, background: Long): Float {
    // 有的会有透明加成，需要先叠加到背景色上消除
    val colorLuminance = c0.k(if (a0.p(color) < 1f) c0.h(color, background) else color) + 0.05f
    val backgroundLuminance = c0.k(background) + 0.05f
    // Larger over smaller, so argument order does not matter and the ratio is never below 1.
    return max(colorLuminance, backgroundLuminance) /
        min(colorLuminance, backgroundLuminance)
}

fun argbToColor(argb: Int): Long {
    // shr keeps the sign bit, so masking with 0xFF is needed; alpha 0xFF would otherwise read as
    // -1.
    val alpha = (argb shr 24) and 0xFF
    val red = (argb shr 16) and 0xFF
    val green = (argb shr 8) and 0xFF
    val blue = argb and 0xFF
    return c0.c(red, green, blue, alpha)
}
