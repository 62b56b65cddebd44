/*
 * Caches parsed Path objects keyed by their path-data string, parsing each miss with PathParser2.
 */
package svg.render

import android.graphics.Path
import android.util.Log
import androidx.collection.LruCache

class PathCache (maxSize: Int): LruCache<String, Path>(maxSize) {
    override fun create(key: String): Path {
        Log.i("SVGManager", "cache miss, creating Path for ${key}")
        return PathParser2(key).toPath()
    }
}
