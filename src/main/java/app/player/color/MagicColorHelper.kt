/*
 * Derives player, mini bar and lyric colors from one extracted "magic" color. extractMagicColor
 * pulls a dominant color from a bitmap. Each calculate method then converts that color to HSV and
 * replaces saturation and value with fixed targets, falling back to resource colors when the input
 * is null. Colors with saturation or value below 0.05 count as grayish and get a neutral result
 * instead.
 */
package app.player.color

import android.graphics.Bitmap
import android.graphics.Color
import app.res.ResColor
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.util.BitmapOptionUtil
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.theme.ThemeManager
import kotlin.math.max
import kotlin.math.min

object MagicColorHelper {

    /**
     * These resource colors are read once, when the object is first accessed.
     */
    val defaultPlayerBackgroundColor =
        Resource.getColor(ResColor.default_player_background_color)

    val defaultPlayerForegroundColor =
        Resource.getColor(ResColor.default_player_foreground_color)

    val defaultQrcColor =
        Resource.getColor(ResColor.default_qrc_color)

    val playerQrcColorLightBg =
        Resource.getColor(ResColor.player_qrc_color_light_bg)

    val minibarLightBg = Resource.getColor(ResColor.minibar_light_bg)
    val minibarDarkBg = Resource.getColor(ResColor.minibar_dark_bg)

    /**
     * 计算背景颜色
     */
    fun calculateAccentBackgroundColor(
        magicColor: Int?,
    ): Int {
        magicColor ?: return defaultPlayerBackgroundColor

        // Despite its name, the array holds HSV: hue in degrees, then saturation and value in
        // 0..1.
        val hsl = FloatArray(3)
        Color.colorToHSV(magicColor, hsl)

        MLog.i(
            "MagicColorHelper",
            "[calculateBackgroundColor]: magic color $magicColor HSV ${hsl[0]},${hsl[1]},${hsl[2]}"
        )

        // Grayish input, such as 0xFF808080 with saturation 0, becomes a fixed dark gray at value
        // 0.1.
        if (hsl[1] < 0.05f || hsl[2] < 0.05f) {
            hsl[1] = 0f
            hsl[2] = 0.1f
        } else {
            // Otherwise only the hue survives: pure red, HSV (0, 1, 1), becomes (0, 0.56, 0.40).
            hsl[1] = 0.56f
            hsl[2] = 0.40f
        }
        return Color.HSVToColor(hsl)
    }

    /**
     * 计算背景颜色
     */
    fun calculateBackgroundColor(
        magicColor: Int?,
        isDayMode: Boolean = true
    ): Int {
        magicColor ?: return defaultPlayerBackgroundColor

        val hsl = FloatArray(3)
        Color.colorToHSV(magicColor, hsl)

        MLog.i(
            "MagicColorHelper",
            "[calculateBackgroundColor]: magic color $magicColor HSV ${hsl[0]},${hsl[1]},${hsl[2]}"
        )

        // Grayish input yields mid gray (value 0.5) in both modes, with hue zeroed too.
        if (hsl[1] < 0.05f || hsl[2] < 0.05f) {
            hsl[0] = 0f
            hsl[1] = 0f
            hsl[2] = 0.5f
        } else if (isDayMode) {
            hsl[1] = 0.2f
            hsl[2] = 0.7f
        } else {
            hsl[1] = 0.2f
            hsl[2] = 0.3f
        }
        return Color.HSVToColor(hsl)
    }

    /**
     * 计算前景颜色
     *
     */
    fun calculateForegroundColor(
        magicColor: Int?,
    ): Int {
        magicColor ?: return defaultPlayerForegroundColor

        val hsl = FloatArray(3)
        Color.colorToHSV(magicColor, hsl)

        MLog.i(
            "MagicColorHelper",
            "[calculateForegroundColor]: magic color $magicColor HSV ${hsl[0]},${hsl[1]},${hsl[2]}"
        )

        // Value is always 1: grayish input gives white, colored input a faint tint at saturation
        // 0.1.
        if (hsl[1] < 0.05f || hsl[2] < 0.05f) {
            hsl[1] = 0f
            hsl[2] = 1f
        } else {
            hsl[1] = 0.1f
            hsl[2] = 1f
        }
        return Color.HSVToColor(hsl)
    }

    fun calculateMiniBarBgColor(
        magicColor: Int?,
    ): Int {
        // With no magic color, the light or dark resource is picked by the theme mode read at call
        // time.
        magicColor ?: return if (ThemeManager.isLightMode(GlobalContext.getContext())) {
            minibarLightBg
        } else {
            minibarDarkBg
        }

        val hsl = FloatArray(3)
        Color.colorToHSV(magicColor, hsl)

        MLog.i(
            "MagicColorHelper",
            "[calculateMiniBarBgColor]: magic color $magicColor HSV ${hsl[0]},${hsl[1]},${hsl[2]}"
        )

        if (hsl[1] < 0.05f || hsl[2] < 0.05f) {
            hsl[0] = 0f
            hsl[1] = 0f
            hsl[2] = 0.5f
        } else {
            hsl[1] = 0.2f
            // Same rule as calculateBackgroundColor, but day or night comes from ThemeManager
            // rather than a parameter.
            hsl[2] = if (ThemeManager.isLightMode(GlobalContext.getContext()))
                0.7f
            else 0.3f
        }
        return Color.HSVToColor(hsl)
    }

    /**
     * 计算歌词颜色
     *
     */
    fun calculateQrcColor(
        magicColor: Int?,
    ): Int {
        magicColor ?: return defaultQrcColor

        val hsl = FloatArray(3)
        Color.colorToHSV(magicColor, hsl)

        // Grayish input returns the resource lyric color unchanged instead of a computed one.
        return if (hsl[1] < 0.05f || hsl[2] < 0.05f) {
            playerQrcColorLightBg
        } else {
            hsl[1] = 0.3f
            hsl[2] = 1f
            Color.HSVToColor(hsl)
        }
    }

    fun withAlpha(alpha: Float, color: Int): Int {
        // Alpha is scaled to 0..255, truncated and clamped: 0.5 gives 127, 1.5 gives 255, -1 gives
        // 0.
        val newAlpha = min(255, max(0, (alpha * 255f).toInt()))
        // This evaluates left to right as (newAlpha shl 24) or rgb: the new alpha replaces the top
        // byte, and the RGB bits are kept.
        return newAlpha shl 24 or (color and 0x00ffffff)
    }

    fun extractMagicColor(bitmap: Bitmap?): Int? {
        // A null bitmap makes isRecycled null, which is also != false, so null and recycled
        // bitmaps both return null.
        if (bitmap?.isRecycled != false) {
            return null
        }
        // A result of 0 is mapped to null, so a genuine 0 color is indistinguishable from none.
        return BitmapOptionUtil.getMagicColorByPalette(
            bitmap
        ).getDominantColor(0).let { if (it == 0) null else it }
    }

}
