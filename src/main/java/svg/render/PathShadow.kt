/*
 * Holds a PathKey together with its Bitmap; as a data class, equality compares both fields.
 */
package svg.render

import android.graphics.Bitmap

data class PathShadow(val key: PathKey, val bitmap: Bitmap) {
}
