/*
 * Process-wide holder of two LRU caches: parsed SVG documents keyed by raw resource id, and Paths
 * keyed by path-data string. A miss on either cache parses synchronously on the calling thread. A
 * background HandlerThread handles messages that load documents into the same cache.
 */
package svg.render

import android.content.Context
import android.graphics.Path
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import androidx.collection.LruCache

class SvgManager(val context: Context) {

    companion object SvgManagerCompanion {
        private var instance: SvgManager? = null
        
        @Synchronized
        fun getInstance(context: Context): SvgManager {
            if (instance == null) {
                // Holding only the application context keeps the singleton from retaining an
                // Activity.
                instance = SvgManager(context.applicationContext)
            }
            return instance!!
        }
    }

    // the looper only exists once the thread runs, so start it before creating the handler
    private val thread = HandlerThread("SVGManager").apply { start() }
    private val handler: Handler = object:Handler(thread.looper) {
        override fun handleMessage(msg: Message) {
            handleCacheMessage(msg)
        }
    }

    /**
     * Capacity counts entries, because sizeOf is not overridden; get() parses with SvgParser on a
     * miss.
     */
    private val svgCache = object: LruCache<Int, SvgDocument>(256) {
        override fun create(key: Int): SvgDocument {
            Log.i("SVGManager", "cache miss, load svg for ${key}")
            val parser = SvgParser(context, key)
            return parser.parseResource()
        }
    }

    private val pathCache = PathCache(256)

    fun putPath(key: String, path: Path) {
        pathCache.put(key, path)
    }

    fun getSvg(rawResId: Int): SvgDocument? {
        return svgCache.get(rawResId)
    }

    fun getPath(key: String): Path? {
        val path = pathCache.get(key)
        if (path != null) {
            // Returns a copy, so callers can transform it without altering the cached instance.
            return Path(path)
        }
        return null
    }

    /**
     * For what 1, loads the document whose resource id is in arg1 into the cache on the background
     * thread.
     */
    private fun handleCacheMessage(msg: Message) {
        when(msg.what) {
            1 -> {
                getSvg(msg.arg1)
            }
        }
    }

}
