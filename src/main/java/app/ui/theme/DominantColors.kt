package app.ui.theme

import androidx.compose.ui.graphics.Color

// 定义颜色数据类，用于存储主色和对比色
data class DominantColors(
    val color: Color,
    val onColor: Color
)
