/*
 * Derives a dark and a light color from a bitmap's dominant color. Palette supplies that color,
 * which is converted to HSV; only the hue is kept, while saturation and value are replaced by
 * fixed levels. Images with no real chroma give neutral grays instead. The results are packaged as
 * a MagicColorPairs.
 */
package app.ui.theme

import android.graphics.Color

// 专门用于魔法色提取的独立模块
class MagicColorExtractor {

    companion object {
        val maxColorCount: Int = 16
        val maxPixelCount: Int = 112 * 112
        val defaultColor: Int = 0xFFFFFFFF.toInt()
        val translucentWhite: Int = Color.parseColor("#18FFFFFF")
        val brandGreen: Int = Color.parseColor("#22D59C")
        val black: Int = 0xFF000000.toInt()

        fun toDarkColor(color: Int): Int {
            // 转换为 HSV
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            return hsvToDarkColor(hsv)
        }

        /**
         * Input with saturation or value below 0.05 becomes a near-black gray at 10% value. Any
         * other input becomes its hue at 56% saturation and 40% value, so pure red (0, 1, 1) maps
         * to (0, 0.56, 0.4).
         */
        fun hsvToDarkColor(hsvColor: FloatArray, alpha: Int = 255): Int {
            val s: Float
            val v: Float

            // 饱和度或亮度过低时视为无彩色
            if (hsvColor[1] < 0.05f || hsvColor[2] < 0.05f) {
                s = 0f
                v = 0.1f
            } else {
                s = 0.56f
                v = 0.4f // 将亮度设置为 40%
            }

            // 更新颜色数组
            val newHsv = FloatArray(3)
            // Only index 0, the hue, is taken from the input; indices 1 and 2 receive the chosen s
            // and v.
            for (i in 0..2) {
                newHsv[i] = when (i) {
                    0 -> hsvColor[i]
                    1 -> s
                    else -> v
                }
            }

            return Color.HSVToColor(alpha, newHsv)
        }

        fun toLightColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            return hsvToLightColor(hsv)
        }

        /**
         * This is the light counterpart with the same 0.05 cut-off. Low-chroma input becomes a 90%
         * gray, and colored input becomes a pale tint, so pure red maps to (0, 0.1, 1.0).
         */
        fun hsvToLightColor(hsvColor: FloatArray, alpha: Int = 255): Int {
            val s: Float
            val v: Float

            // 饱和度或亮度过低时视为无彩色
            if (hsvColor[1] < 0.05f || hsvColor[2] < 0.05f) {
                s = 0f // 白色饱和度为0

                v = 0.9f // 浅色亮度应高
            } else {
                // 对于彩色，降低饱和度，提高亮度
                s = 0.1f // 降低饱和度到 10%

                v = 1.0f // 提高亮度到 100%
            }

            // 更新颜色数组
            val newHsv = FloatArray(3)
            for (i in 0..2) {
                newHsv[i] = when (i) {
                    0 -> hsvColor[i]
                    1 -> s
                    else -> v
                }
            }

            return Color.HSVToColor(alpha, newHsv)
        }

        // 提供外部调用的方法
        @JvmStatic
        fun extractMagicColors(bitmap: android.graphics.Bitmap): MagicColorPairs {
            // 提取主色
            val mainColor = androidx.palette.graphics.Palette.from(bitmap)
                .generate()
                .getDominantColor(0)

            // 生成深色和浅色版本
            val darkColor = toDarkColor(mainColor)
            val lightColor = toLightColor(mainColor)

            // If Palette finds no dominant swatch, mainColor is 0, whose HSV is all zeros, so the
            // pair falls to the achromatic branch: a 10% and a 90% gray.
            return MagicColorPairs(
                magicColorDark = darkColor,
                magicColorLight = lightColor
            )
        }
    }
}
