package svg.render

import android.graphics.Matrix

/**
 * This is a key for a path by data, size and transform. matches compares the same four fields
 * without building another key.
 */
data class PathKey(val d: String, val width: Int, val height: Int, val transform: Matrix) {
    fun matches(width: Int, height: Int, d: String, transform: Matrix): Boolean =
        this.d == d && this.width == width && this.height == height && this.transform == transform
}
