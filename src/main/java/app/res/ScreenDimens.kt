/*
 * Derives screen measurements from an Android Configuration that is fixed at construction.
 * Orientation, squareness and a tablet flag are computed once, along with a density factor. The
 * plain px and dp conversions multiply or divide by that factor. The named helpers such as dp16 or
 * sp12 delegate to the configuration's toDp and toSp extensions. A new instance is needed to
 * reflect a changed configuration.
 */
package app.res

import android.content.res.Configuration
import androidx.compose.ui.unit.TextUnit
import com.tencent.qqmusiclite.toDp
import com.tencent.qqmusiclite.toSp

class ScreenDimens(private val configuration: Configuration) {
    /**
     * densityDpi over the 160 baseline; for example, 480 dpi gives 3.0.
     */
    private val density = configuration.densityDpi / 160f

    val isLandscape: Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    private val isSquare: Boolean
    val isTablet: Boolean

    init {
        val widthDp = configuration.screenWidthDp
        val heightDp = configuration.screenHeightDp

        // Short side over long side; close to 1 means a nearly square screen
        val shortSide: Float
        val longSide: Float
        if (widthDp <= heightDp) {
            shortSide = widthDp.toFloat()
            longSide = heightDp.toFloat()
        } else {
            shortSide = heightDp.toFloat()
            longSide = widthDp.toFloat()
        }
        // For example, 600 by 960 gives 0.625 and is not square, while 800 by 1000 gives 0.8 and
        // is.
        isSquare = shortSide / longSide > 0.7f

        // Uses the smaller side, so orientation does not matter: 1280 by 800 gives 800 and counts
        // as a tablet, while 411 by 891 gives 411 and does not.
        val isBigScreen = widthDp.coerceAtMost(heightDp) >= 600
        isTablet = isBigScreen
    }

    /**
     * Truncates toward zero; 100 px at density 3 gives 33.
     */
    fun toDpFromPx(px: Int): Int = (px / density).toInt()

    fun toPxInt(dp: Int): Int = (dp * density).toInt()

    val screenWidthDp: Int
        get() = configuration.screenWidthDp

    val screenHeightDp: Int
        get() = configuration.screenHeightDp

    fun dp16(): Float {
        return toDp(16f)
    }

    /**
     * All the sp helpers keep the default of true.
     */
    fun toSp(size: Float, convertToDpIfBigTablet: Boolean = true): TextUnit {
        return configuration.toSp(size, convertToDpIfBigTablet)
    }

    fun sp11(): TextUnit {
        return toSp(11f)
    }

    fun dp11(): Float {
        return toDp(11f)
    }

    /**
     * The same as toPxInt but takes a fraction; 16.5 at density 3 gives 49.
     */
    fun toPx(dpValue: Float): Int = (dpValue * density).toInt()

    fun dp10(): Float {
        return toDp(10f)
    }

    /**
     * dp103 is the only helper that passes isRegular as false.
     */
    fun toDp(px: Float, isRegular: Boolean = true): Float {
        return configuration.toDp(px, isRegular)
    }

    fun dp103(): Float {
        return toDp(103f, isRegular = false)
    }

    fun sp10(): TextUnit {
        return toSp(10f)
    }

    fun sp16(): TextUnit {
        return toSp(16f)
    }

    fun dp15(): Float {
        return toDp(15f)
    }

    fun dp109(): Float {
        return toDp(109f)
    }

    fun dp6(): Float {
        return toDp(6f)
    }

    fun dp4(): Float {
        return toDp(4f)
    }

    fun dp5(): Float {
        return toDp(5f)
    }

    fun sp12(): TextUnit {
        return toSp(12f)
    }

    fun dp19(): Float {
        return toDp(19f)
    }

    fun sp13(): TextUnit {
        return toSp(13f)
    }

    fun dp40(): Float {
        return toDp(40f)
    }

    fun dp60(): Float {
        return toDp(60f)
    }

    fun dp106Point5(): Float {
        return toDp(106.5f)
    }

    /**
     * Returns the same value as dp335.
     */
    fun dp335Wide(): Float {
        return toDp(335f)
    }

    fun sp17(): TextUnit {
        return toSp(17f)
    }

    /**
     * dp5Edge and dp5Gap return exactly dp5, just as dp8Text, dp16Dp and dp6Margin return dp8,
     * dp16 and dp6.
     */
    fun dp5Edge(): Float {
        return dp5()
    }

    fun dp5Gap(): Float {
        return dp5()
    }

    fun dp8Text(): Float {
        return dp8()
    }

    fun dp212(): Float {
        return toDp(212f)
    }

    fun scaledDp(value: Float): Float {
        return toDp(value)
    }

    fun dp11Point5(): Float {
        return toDp(11.5f)
    }

    fun dp16Dp(): Float {
        return dp16()
    }

    fun dp6Margin(): Float {
        return dp6()
    }

    fun dp8(): Float {
        return toDp(8.0f)
    }

    fun dp9(): Float {
        return toDp(9f)
    }

    fun sp18(): TextUnit {
        return toSp(18f)
    }

    fun dp12(): Float {
        return toDp(12f)
    }

    fun dp32(): Float {
        return toDp(32f)
    }

    fun dp62Point5(): Float {
        return toDp(62.5f)
    }

    fun dp221(): Float {
        return toDp(221f)
    }

    fun dp335(): Float {
        return toDp(335f)
    }

    /**
     * Both ratios are constants and do not depend on the configuration.
     */
    fun widescreenRatio(): Float {
        return WIDESCREEN_RATIO
    }

    fun defaultRatio(): Float {
        return DEFAULT_RATIO
    }

    fun dp343(): Float {
        return toDp(343f)
    }

    /**
     * Subtracts the padding from both sides in dp, then converts: a width of 360, padding 16 and
     * density 3 give (360 - 32) * 3 = 984.
     */
    fun contentWidthPx(padding: Float): Int {
        return toPx(configuration.screenWidthDp - padding * 2)
    }

    companion object {
        private const val WIDESCREEN_RATIO = 1.782258f

        private const val DEFAULT_RATIO = 2.5f
    }
}
