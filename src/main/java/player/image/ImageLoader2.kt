/*
 * Loads remote images into ImageViews with Glide and tests whether a color is bright. Both loaders
 * do nothing when the URL is null. Otherwise they build one Glide request with a placeholder and
 * one bitmap transformation, then send the result into the view.
 */
package player.image

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.qqmusiccommon.appconfig.Resource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader2 {

    @JvmStatic
    fun isBrightColor(color: Int): Boolean {
        val bright = Color.red(color) + Color.green(color) + Color.blue(color)
        return bright > 510
    }

    /**
     * 加载正常图片
     *
     * @param context
     * @param url
     * @param view
     * @param placeHolder 默认显示和加载失败的时候显示的图片
     */
    @JvmStatic
    fun loadImage(context: Context?, url: String?, view: ImageView?, @DrawableRes placeHolder: Int) {
        // When url is set, context and view must be non-null, because the !! calls below throw
        // otherwise. Despite the name, the result is always circle-cropped.
        if (url == null) {
            return
        }
        val builder = Glide
            .with(context!!)
            .load(url)
            .placeholder(placeHolder)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
        builder.into(view!!)
    }


    @JvmStatic
    fun loadRoundedImage(
        context: Context?, url: String?, view: ImageView?,
        @DrawableRes placeHolder: Int, radiusDp: Int
    ) {
        if (url == null) {
            return
        }
        val builder = Glide
            .with(context!!)
            .load(url)
            .placeholder(placeHolder)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        (Resource.getResources().displayMetrics.density * radiusDp).toInt()
                    )
                )
            )
        builder.into(view!!)
    }
}
