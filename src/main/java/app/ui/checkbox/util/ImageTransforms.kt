/*
 * Holds shared Glide request options for circle cropping and for two rounded-corner radii, and
 * maps an integer type to one of them.
 */
package app.ui.checkbox.util

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.qqmusiccommon.appconfig.Resource

/**
 * The radii are converted to pixels once, when the object is first used; at density 3.0 the large
 * corners are 30 px and the small ones 18 px.
 */
object ImageTransforms {

    // 圆形裁剪
    var circleCrop: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())

    // 大圆角
    var roundedCornersLarge: RequestOptions = RequestOptions.bitmapTransform(
        RoundedCorners((10 * Resource.getResources().displayMetrics.density).toInt())
    )

    // 小圆角
    var roundedCornersSmall: RequestOptions = RequestOptions.bitmapTransform(
        RoundedCorners((6 * Resource.getResources().displayMetrics.density).toInt())
    )

    // 根据需求或类型返回适当的 RequestOptions
    fun getTransformForType(type: Int): RequestOptions {
        return when (type) {
            0 -> circleCrop // 圆形
            // Type 1 and every unrecognized type both get the large corners.
            1 -> roundedCornersLarge // 大圆角
            else -> roundedCornersLarge // 默认
        }
    }
}
