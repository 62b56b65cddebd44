/*
 * Holds a CGI fetcher and a store of shelf entries that sits beside a read-write lock.
 */
package app.repo.home

import app.news.shelf.ShelfDTO
import com.tencent.qqmusic.network.CGIFetcher
import java.util.concurrent.locks.ReentrantReadWriteLock

class PageCache internal constructor(
    internal val fetcher: CGIFetcher,
) {
    companion object

    /**
     * Holder for underlying cache status.
     */
    class Store {
        /**
         * ArrayList is not thread-safe on its own, so the lock next to it is what can serialize
         * access to these entries.
         */
        val entries: MutableList<ShelfDTO> = ArrayList()
        val lock = ReentrantReadWriteLock()
    }

    val store = Store()
}
