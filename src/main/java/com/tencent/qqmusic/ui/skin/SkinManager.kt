package com.tencent.qqmusic.ui.skin

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.tencent.qqmusiclite.theme.ThemeManager

/**
 * Dyes icons with the skin colour of the current light or dark mode.
 */
object SkinManager {

    /**
     * Tints the image with the light or dark variant of skinColor that ThemeManager picks for the
     * view's context.
     */
    @JvmStatic
    fun imgDyeByColor(imageView: ImageView?, skinColor: Int) {
        imageView ?: return
        val color = ThemeManager.getColorForContext(imageView.context, skinColor)
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color))
    }
}
