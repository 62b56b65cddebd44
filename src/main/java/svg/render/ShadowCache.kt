/*
 * Makes blurred shadow bitmaps from one shared paint, translucent black with a 50-pixel normal
 * blur. Circle shadows and a single rounded-rectangle nine-patch are kept in LruCaches, which
 * build an entry through create() when a lookup misses. Path shadows go into a list that is
 * searched in order while holding a lock. Each generated bitmap has a 50-pixel margin on every
 * side so the blur is not clipped, and callers offset their drawing by that margin.
 */
package svg.render

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.util.LruCache
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusictv.ui.core.ninepatch.Div
import com.tencent.qqmusictv.ui.core.ninepatch.NinePatchChunk

object ShadowCache {


    /**
     * Declared before the caches and set up in init; the caches only draw when a lookup misses,
     * which happens after the object has finished initializing.
     */
    val shadowPaint = Paint()

    /**
     * Holds at most one entry, and getRoundRectPatch always uses the same key, so the patch is
     * built once and then reused.
     */
    private val roundRectCache = object : LruCache<Any, Any>(1) {
        override fun create(key: Any?): Any {
            return createRoundRectPatch((key as Number).toLong())
        }

        fun createRoundRectPatch(key: Long) : NinePatch {
            // The bitmap is 131 pixels square: a 31-pixel rounded rectangle with 15-pixel corners
            // sits at the centre, leaving a 50-pixel margin for the blur.
            var radius = 50
            var size = radius * 2 + 31
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.drawRoundRect(
                RectF(radius.toFloat(), radius.toFloat(), radius.toFloat() + 31, radius.toFloat() + 31),
                15f, 15f, shadowPaint)
            val chunk = NinePatchChunk()
            chunk.padding = Rect( 0 ,0 , 0, 0)
            // Only the central column and row, 65 to 66, stretch, so the blurred corners keep
            // their size when the patch is drawn into a larger rectangle.
            chunk.xDivs = arrayListOf(Div(radius + 15, radius + 16))
            chunk.yDivs = arrayListOf(Div(radius + 15, radius + 16))
            chunk.colors = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1)
            val data = chunk.toBytes()
            return NinePatch(bmp, data, null)
        }
    }

    private val circleShadowCache = object : LruCache<Any, Any>(4) {
        override fun create(key: Any?): Any {
            return createCircleShadow((key as Number).toInt())
        }

        fun createCircleShadow(radius: Int) : Bitmap {
            var start = System.currentTimeMillis()
            // Example: radius 20 gives rx 70 and a 140-pixel square with the circle centred,
            // leaving 50 pixels of blur room on each side.
            val rx = radius + 50f
            val size = (2 * rx).toInt()
            Log.i("ShadowManager", "create circle shadow: " + radius.toFloat())
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.drawCircle(rx, rx, radius.toFloat(), shadowPaint)
            Log.i("ShadowManager", "craete circle shadow cost " + (System.currentTimeMillis()-start) + "ms")
            return bmp

        }
    }

    init {
        shadowPaint.color = 0x7f000000
        shadowPaint.maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Gains one entry for each distinct path, size and transform, and entries are never removed.
     */
    private val shadowEntries = ArrayList<PathShadow>()

    fun getPathShadow(width: Int, height: Int, pathData: String, transform: Matrix) : Bitmap? {
        synchronized(shadowEntries) {
            for (shadow in shadowEntries) {
                if (shadow.key.matches(width, height, pathData, transform)) {
                    return shadow.bitmap
                }
            }
            // On a miss the path is looked up by its data string; if it cannot be resolved, null
            // is returned and nothing is cached.
            var p = SvgManager.getInstance(UtilContext.getApp()).getPath(pathData)
            if (p == null) return null
            val radius_x = 50f
            val radius_y = radius_x
            p.transform(transform)
            // The bitmap is 100 pixels wider and taller than the requested area, and the canvas is
            // shifted by 50, so the path's origin lands at (50, 50).
            var bmp = Bitmap.createBitmap((width + radius_x*2).toInt(), (height + radius_y*2).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.translate(radius_x , radius_y)
            canvas.drawPath(p, shadowPaint)
            // The matrix is copied into the key so later changes to the caller's matrix cannot
            // alter a stored key.
            val key = PathKey(pathData, width, height, Matrix(transform))
            shadowEntries.add(PathShadow(key, bmp))
            return bmp
        }
    }

    fun getCircleShadow(radius: Int) : Bitmap? {
        return circleShadowCache.get(radius) as Bitmap?
    }

    fun getRoundRectPatch(left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) : NinePatch? {
        // Every call uses the same key, so all callers share the one patch built on first use.
        return roundRectCache.get(1000L) as NinePatch?
    }

}
