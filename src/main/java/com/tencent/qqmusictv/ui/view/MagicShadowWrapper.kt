package com.tencent.qqmusictv.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import com.tencent.qqmusictv.ui.core.svg.SVGView

/**
 * A frame around player buttons that passes the album's magic colour on to the SVG buttons
 * inside it.
 */
class MagicShadowWrapper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** hsv: the album colour as hue, saturation, value. */
    fun setMagicColor(hsv: FloatArray) {
        children.filterIsInstance<SVGView>().forEach { it.magicColor = hsv }
    }

    /** Back to the default colours. */
    fun clearMagicColor() {
        children.filterIsInstance<SVGView>().forEach {
            it.resetMagicColors()
            it.invalidate()
        }
    }
}
