/*
 * Holds shared color constants and helpers that turn an HSV array (hue, saturation, value) into
 * theme colors. Inputs that are nearly grey or nearly black take a fallback color. Other inputs
 * keep their hue and get fixed saturation and value.
 */
package app.media.theme

import android.graphics.Color

/**
 * 主题：颜色
 */
class ColorTheme {
    companion object ColorUtils {
        val TRANSLUCENT_WHITE = Color.parseColor("#18FFFFFF")//白色半透
        val BRAND_GREEN = Color.parseColor("#22D59C")//品牌绿
        const val CORNER_RADIUS = 16//圆角大小
        /**
         * This is a pixel count, 112 * 112 = 12544, not a side length.
         */
        const val PREVIEW_SIZE = 112 * 112

        val WHITE = Color.WHITE
        const val BLACK = Color.BLACK

        fun hsvToColor(hsvColor: FloatArray, alpha: Int = 255) = when {
            // A saturation or value below 0.05 gives the brand green. Otherwise, for example, hue
            // 200 becomes HSV(200, 0.6, 0.8) with the given alpha.
            hsvColor[1] < 0.05f || hsvColor[2] < 0.05f -> Color.parseColor("#22D59C")
            else -> Color.HSVToColor(
                    alpha,
                    floatArrayOf(
                            hsvColor[0],
                            0.6f,
                            0.8f
                    )
            )
        }

        fun hsvToGradientColor(hsvColor: FloatArray, alpha: Int = 255) =
                Color.HSVToColor(
                        alpha,
                        floatArrayOf(
                                hsvColor[0],
                                when {
                                    // Grey or dark inputs give saturation 0 and value 0.9, a light
                                    // grey. Other inputs give a pale tint at saturation 0.1 and
                                    // value 1.
                                    hsvColor[1] < 0.05f || hsvColor[2] < 0.05f -> 0f
                                    else -> 0.1f
                                },
                                when {
                                    hsvColor[1] < 0.05f || hsvColor[2] < 0.05f -> 0.9f
                                    else -> 1f
                                }
                        )
                )

        fun withAlpha(percent: Float, color: Int): Int {
            var alpha = (percent * 255).toInt()
            alpha = Math.min(255, Math.max(0, alpha))
            // The color's own alpha is replaced. For example, 0.5 gives alpha 127 (0x7F), and 1.5
            // is clamped to 255. Adding the parts works because the low 24 bits are masked first.
            return (alpha shl 24) + (color and 0x00FFFFFF)
        }
    }
}
