package app.ui.theme

import d.f.e.m.a0

// 定义颜色数据类，用于存储主色和对比色
data class DominantColors(
    val color: Long,
    val onColor: Long
) {
    /**
     * Overridden so both colors print through a0.v instead of as raw Long values.
     */
    override fun toString(): String =
        "DominantColors(color=" + a0.v(color) + ", onColor=" + a0.v(onColor) + ")"
}
