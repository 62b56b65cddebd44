/*
 * A focusable view that draws one SVG, fetched by resource id from SvgManager and painted through
 * SvgRenderer2, with colors chosen from its focus and selection state. Layout attributes seed the
 * fields in init, and most property setters invalidate to trigger a redraw. onDraw picks one of
 * two palettes. The "magic" palette uses focused, unfocused and dimmed colors derived from
 * magicColor or setMagicColorLHL. The fixed palette uses svgForeground and svgBackground. Focus
 * changes either drive a zoom helper or are mirrored into isSelected, and setSelected also updates
 * that zoom.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.media.theme.ColorTheme
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.R
import app.tv.kit.widget.svg.render.FavorPagerAdapter
import svg.render.SvgManager
import svg.render.SvgRenderer2

open class SVGView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    var fixFocusedColor = true
        set(value) {
            field = value
            invalidate()
        }
    var fixNotFocusedColor = true
        set(value) {
            field = value
            invalidate()
        }
    var autoZoom = false
    /**
     * Defaults to -1 both here and when the svg_src attribute is absent. The setter invalidates
     * only when the id actually changes.
     */
    var svgSrc = -1
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * These setters write into renderer, so the renderer declaration must stay above the init
     * block that first assigns them.
     */
    private var svgBackground = 0
        set(value) {
            field = value;
            renderer.alpha = value
            if (visibility == VISIBLE) invalidate()
        }
    var svgForeground = Color.WHITE
        set(value) {
            field = value;
            renderer.layerId = value
            if (visibility == VISIBLE) invalidate()
        }
    /**
     * Has no initializer and is first assigned in init.
     */
    private var dimmedColor: Int
    var transBG = false
    var transFG = false
    var icon = false
    var magic = true
    var debug = false
    /**
     * A non-null HSV triple regenerates all three magic colors, while null is ignored and the old
     * colors stay. The dimmed alpha is 255 * 0.1 = 25.5, which truncates to 25.
     */
    var magicColor: FloatArray? = FloatArray(3)
        set(hsv) {
            if (hsv != null) {
                field = hsv
                focusedColor = ColorTheme.hsvToColor(hsv)
                unfocusedColor = ColorTheme.hsvToGradientColor(hsv)
                dimmedColor = ColorTheme.hsvToColor(hsv, (255 * 0.1f).toInt())
                invalidate()
            }
        }
    /**
     * onDraw uses the magic palette only while this is 0.
     */
    var colorMode = 0
    private var focusedColor: Int = 0
        set(value) {
            field = value
        }
    private var unfocusedColor: Int = 0
        set(value) {
            field = value
        }


    private val renderer: SvgRenderer2 = SvgRenderer2(context)
        .apply { fillEnabled = true }


    init {
        focusedColor = ColorTheme.TRANSLUCENT_WHITE
        unfocusedColor = ColorTheme.WHITE
        dimmedColor = ColorTheme.WHITE

        // Get attrs
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SVGView)
        svgSrc = typedArray.getResourceId(R.styleable.SVGView_svg_src, -1)
        svgBackground = typedArray.getColor(R.styleable.SVGView_svg_background, Color.TRANSPARENT)
        svgForeground = typedArray.getColor(R.styleable.SVGView_svg_foreground, Color.TRANSPARENT)
        transBG = typedArray.getBoolean(R.styleable.SVGView_svg_transBG, false)
        transFG = typedArray.getBoolean(R.styleable.SVGView_svg_transFG, false)
        icon = typedArray.getBoolean(R.styleable.SVGView_svg_isIcon, false)
        magic = typedArray.getBoolean(R.styleable.SVGView_svg_isMagic, true)
        autoZoom = typedArray.getBoolean(R.styleable.SVGView_auto_zoom, false)

        // autoZoom
        if (autoZoom) {
            FavorPagerAdapter.Zoom(5, false).applyTo(this)
        }

        renderer.layerId = svgForeground
        renderer.alpha = svgBackground
        typedArray.recycle()

        // Focusable in touch mode as well, so the view can take focus without a key or D-pad
        // event.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * For icons, returns dimmedColor unless the view is unfocused, unselected and transFG, which
     * gives 0. For other views, returns 0 when transFG is set, otherwise svgForeground when magic
     * is off or unfocusedColor when it is on.
     */
    private fun getForegroundColor(): Int {
        return if (icon) {
            if (isFocused) {
                dimmedColor
            } else {
                if (isSelected) {
                    dimmedColor
                } else {
                    if (!transFG) {
                        dimmedColor
                    } else {
                        0
                    }
                }
            }
        } else {
            if (transFG) {
                0
            } else {
                if (!magic) {
                    svgForeground
                } else {
                    unfocusedColor
                }
            }
        }
    }

    /**
     * reset to default colors
     */
    fun resetMagicColors() {
        // Leaves magicColor untouched and does not invalidate, so the defaults show on the next
        // redraw.
        focusedColor = ColorTheme.TRANSLUCENT_WHITE
        unfocusedColor = ColorTheme.WHITE
        dimmedColor = ColorTheme.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)

            // Shadows the property so that selection counts as focus for every color choice below.
            val isFocused = isFocused || isSelected
            // A transparent-foreground icon draws nothing unless it is focused or selected.
            if (icon && transFG && !isFocused) return
            // If no SVG is found for svgSrc, nothing is drawn.
            SvgManager.getInstance(context).getSvg(svgSrc)?.let { svg ->
                if (magicColor != null && colorMode == 0 && magic) {
                    // magic
                    renderer.fillEnabled = if (isFocused) fixFocusedColor else fixNotFocusedColor
                    renderer.layerId = getForegroundColor()
                    // Uses focusedColor when focused; otherwise dimmedColor, or 0 when transBG is
                    // set.
                    renderer.alpha = if (isFocused) focusedColor else if (!transBG) dimmedColor else 0
                    renderer.shadowEnabled = isSelected
                    renderer.draw(svg, canvas, 0, 0, width, height)
                } else {
                    // Fixed colors
                    renderer.fillEnabled = if (isFocused) fixFocusedColor else fixNotFocusedColor
                    // The fixed branch runs when magicColor is null, colorMode is nonzero, or
                    // magic is false.
                    renderer.layerId = svgForeground
                    renderer.alpha = svgBackground
                    renderer.shadowEnabled = isSelected
                    renderer.draw(svg, canvas, 0, 0, width, height)
                }
            }
        } catch (e: Exception) {
            // Any drawing exception is logged and the frame is abandoned instead of propagating.
            MLog.e(TAG, "drawing error")
        }
    }

    /**
     * onFocusChanged
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (autoZoom) {
            MLog.i(TAG, "onItemFocused")
            FavorPagerAdapter.Zoom(5, false).onFocusChanged(this, focused)
        } else {
            // Without autoZoom, focus is mirrored into selection, which also runs setSelected's
            // zoom update.
            isSelected = focused
        }
    }

    /**
     * color1 serves the unfocused state and color2 the focused one, and the dimmed color is color1
     * at 10% alpha. magicColor is not changed, so the magic branch still needs it to be non-null.
     */
    fun setMagicColorLHL(color1: Int, color2: Int) {
        unfocusedColor = color1
        focusedColor = color2
        dimmedColor = ColorTheme.withAlpha(0.1f, color1)
        invalidate()
    }

    override fun setSelected(select: Boolean) {
        super.setSelected(select)
        // Each call creates a new Zoom(5, false) helper bound to this view and updates it with the
        // new selection state.
        FavorPagerAdapter.Zoom(5, false).bind(this).update(select, false)
    }

    companion object {
        private const val TAG = "SVGView"
    }

    /**
     * Delegates to the svgSrc setter, so passing the current id triggers no redraw.
     */
    fun setSvg_src(svg_src: Int) {
        this.svgSrc = svg_src
    }
}
