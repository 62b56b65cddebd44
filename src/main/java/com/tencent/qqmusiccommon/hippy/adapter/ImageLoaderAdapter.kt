/*
 * Supplies images to Hippy in one of two ways: it decodes inline "data:" URIs on the spot, and it
 * hands every other URL to one shared Coil ImageLoader that is set up with a custom GIF decoder.
 * fetchImage wraps each result in a new HippyDrawable and reports back through the Hippy callback.
 * Results from the loader arrive in a Coil Target, and that Target sends its success and failure
 * calls through ui. A FrameSequenceDrawable result is passed on as it is, while any other drawable
 * is first drawn into an ARGB_8888 bitmap.
 */
package com.tencent.qqmusiccommon.hippy.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import android.support.rastermill.FrameSequenceDrawable
import coil.ComponentRegistry
import coil.ImageLoader
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.util.ui
import coil.request.ImageRequest
import coil.target.Target

class ImageLoaderAdapter : HippyImageLoader() {
    companion object {
        const val TAG: String = "ImageLoaderAdapter"

        /**
         * One loader shared by all adapter instances, built in the companion init with the
         * application context from UtilContext.
         */
        var sImageLoader: ImageLoader
        init {
            val context = UtilContext.getApp()
            val builder = ImageLoader.Builder(context)
            val componentsBuilder = ComponentRegistry.Builder()
            // The registry is given the CustomGifDecoder factory, so the loader can use that
            // decoder when it decodes image data.
            componentsBuilder.add(CustomGifDecoder.Factory())
            builder.components(componentsBuilder.build())
            sImageLoader = builder.build()
        }

        /**
         * Returns null when the input is null or empty, does not start with "data:", has no
         * ";base64," marker, or throws while decoding. For example, "data:image/png;base64,AAAA"
         * keeps only "AAAA", the text after the 8-character marker.
         */
        fun getBitmapFromBase64(src: String?): Bitmap? {
            if (src == null || src.isEmpty()) {
                return null
            }
            try {
                if (src.startsWith("data:")) {
                    val pos = src.indexOf(";base64,")
                    if (pos >= 0) {
                        val base64 = src.substring(pos + ";base64,".length)
                        val bytes = Base64.decode(base64, Base64.DEFAULT)
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                }
            } catch (ignored: Throwable) {
            }
            return null
        }

        fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            // The bitmap takes the drawable's intrinsic size, and setting the bounds to the whole
            // canvas makes the drawable fill it.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    override fun fetchImage(url: String?, callback: Callback?, extra: Any?) {
        val hippyDrawable = HippyDrawable()
        MLog.d(TAG, "target $url fetching")
        // Inline base64 data URIs are decoded directly without the image loader
        if (url?.startsWith("data:") == true) {
            callback?.onRequestStart(hippyDrawable)
            val bitmap = getBitmapFromBase64(url)
            // A decoded bitmap with a null callback is simply dropped.
            if (bitmap != null && callback != null) {
                hippyDrawable.setData(bitmap)
                callback.onRequestSuccess(hippyDrawable)
            } else if (bitmap == null) {
                callback?.onRequestFail(null, url)
            }
            return
        }
        val context = UtilContext.getApp()
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    MLog.d(TAG, "target $url start")
                }

                override fun onError(error: Drawable?) {
                    MLog.d(TAG, "target $url fail")
                    ui {
                        callback?.onRequestFail(null, url)
                    }
                }

                override fun onSuccess(result: Drawable) {
                    // Leaves without notifying the callback when the url is null or empty.
                    if (url.isNullOrEmpty()) return
                    if (result is FrameSequenceDrawable) {
                        MLog.d(TAG, "target $url is FrameSequenceDrawable")
                        // A drawable already destroyed is reported as a failure even though
                        // loading succeeded.
                        if (result.isDestroyed) {
                            MLog.d(TAG, "[onImageLoaded->Fail] url = $url")
                            ui {
                                callback?.onRequestFail(null, url)
                            }
                        } else {
                            ui {
                                if (callback != null) {
                                    // The animated drawable itself is handed over, not turned into
                                    // a bitmap.
                                    hippyDrawable.setData(result)
                                    callback.onRequestSuccess(hippyDrawable)
                                }
                            }
                        }
                    } else {
                        MLog.d(TAG, "target $url is not FrameSequenceDrawable")
                        val bitmap = getBitmapFromDrawable(result)
                        if (bitmap != null) {
                            ui {
                                if (callback != null) {
                                    hippyDrawable.setData(bitmap)
                                    callback.onRequestSuccess(hippyDrawable)
                                }
                            }
                        } else {
                            MLog.d(TAG, "[onImageLoaded->Fail] url = $url")
                            ui {
                                callback?.onRequestFail(null, url)
                            }
                        }
                    }
                }

            }).build()
        // A null or empty url is never enqueued, so the caller only ever gets onRequestStart.
        if (!url.isNullOrEmpty()) {
            sImageLoader.enqueue(request)
        }
        // onRequestStart is sent after the request is enqueued.
        callback?.onRequestStart(hippyDrawable)
    }
}
