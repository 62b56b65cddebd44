/*
 * Draws a faint rounded-rectangle backdrop with a square logo inside it, and picks the dark or
 * light variant of both from the checked flag. The companion loads the logos and paints once from
 * the global context's resources, and every instance shares them. draw works out the usable box
 * from the canvas size minus the offsets and end padding, fills that box, then sizes the logo from
 * half the box's bottom edge and places it. Alpha and color-filter calls are ignored, and the
 * drawable always reports itself as translucent.
 */
package app.navigation

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import app.res.DrawableRes
import app.res.ResColor
import com.tencent.qqmusiclite.api.GlobalContext

class CheckboxBackgroundDrawable(
    private val checked: Boolean = false,
    private val offsetX: Int = 0,
    private val offsetY: Int = 0,
    private val paddingEnd: Int = 0,
    private val inset: Int = 0,
) : Drawable() {
    private companion object {
        val darkLogo =
            ResourcesCompat.getDrawable(
                GlobalContext.context.resources,
                DrawableRes.v_logo_dark,
                null,
            )
        val lightLogo =
            ResourcesCompat.getDrawable(
                GlobalContext.context.resources,
                DrawableRes.v_logo_light,
                null,
            )
        val darkBackgroundPaint =
            Paint().apply {
                val rgb =
                    ResourcesCompat.getColor(
                        GlobalContext.context.resources,
                        ResColor.skin_text_main_color_ebony,
                        null,
                    )
                // An alpha of 8 out of 255 keeps only a faint tint of the skin color.
                color = Color.argb(8, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
            }
        val lightBackgroundPaint =
            Paint().apply {
                val rgb =
                    ResourcesCompat.getColor(
                        GlobalContext.context.resources,
                        ResColor.skin_text_main_color_ivory,
                        null,
                    )
                color = Color.argb(8, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
            }
    }

    @SuppressLint("CanvasSize")
    override fun draw(canvas: Canvas) {
        val effectiveRight = canvas.width - offsetX - paddingEnd
        // paddingEnd is taken off the bottom edge as well as the right edge.
        val effectiveBottom = canvas.height - offsetY - paddingEnd
        // Example: a 100x100 canvas with zero offsets and padding gives effectiveBottom 100 and a
        // 50 px logo square.
        val dash = (effectiveBottom * 0.5f).toInt()

        canvas.drawRoundRect(
            offsetX.toFloat(),
            offsetY.toFloat(),
            effectiveRight.toFloat(),
            effectiveBottom.toFloat(),
            15f,
            15f,
            if (checked) darkBackgroundPaint else lightBackgroundPaint,
        )

        // In the same example, cx = 0 + (100 - 50) / 2 = 25, so the logo spans 25 to 75 on both
        // axes.
        val cx = offsetX + (effectiveRight - dash) / 2f
        val cy = offsetY + (effectiveBottom - dash) / 2f
        val dashX = cx.toInt()
        val dashY = cy.toInt()
        (if (checked) darkLogo else lightLogo)?.apply {
            // The logo drawable is shared through the companion, so each draw overwrites its
            // bounds. If the logo failed to load and is null, only the backdrop is drawn.
            setBounds(dashX, dashY, dashX + dash, dashY + dash)
            draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
