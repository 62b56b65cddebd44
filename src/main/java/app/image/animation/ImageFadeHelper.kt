/*
 * Builds rounded solid-color background drawables and swaps an ImageView's drawable with a fade.
 * When the view has no drawable yet, the new one is set and faded in from transparent over 550 ms
 * with deceleration. Otherwise the old and new drawables become the two layers of a
 * TransitionDrawable and cross-fade over 500 ms.
 */
package app.image.animation

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

/**
 * 图片淡入淡出动画工具类
 */
object ImageFadeHelper {

    /**
     * 创建圆角背景Drawable
     */
    @JvmStatic
    fun createRoundedBackground(color: Int, cornerRadius: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            // The Int radius becomes a float pixel radius applied to all four corners.
            this.cornerRadius = cornerRadius.toFloat()
            setColor(color)
        }
    }

    @JvmStatic
    fun setImageWithFade(imageView: ImageView, drawable: Drawable) {
        val currentDrawable = imageView.drawable
        if (currentDrawable == null) {
            // 首次加载，直接设置
            imageView.setImageDrawable(drawable)
            imageView.startAnimation(createFadeAnimation())
        } else {
            // 使用TransitionDrawable进行淡入淡出
            val transitionDrawable = TransitionDrawable(arrayOf(currentDrawable, drawable))
            // With cross-fade on, the first layer fades out while the second fades in, so the old
            // image does not stay fully visible beneath the new one.
            transitionDrawable.isCrossFadeEnabled = true
            transitionDrawable.startTransition(500)
            imageView.setImageDrawable(transitionDrawable)
        }
    }

    /**
     * 创建渐变动画
     */
    fun createFadeAnimation(): AlphaAnimation {
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 550
        animation.interpolator = DecelerateInterpolator()
        // fillAfter keeps the view at full opacity after the animation ends.
        animation.fillAfter = true
        return animation
    }

}
