/*
 * List guarded by a read-write lock. forEach walks a copy under the read lock, and add takes the
 * write lock. Because add first gives up the calling thread's read holds, a block passed to
 * forEach may call add on the same list.
 */
package app.di.factory

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class ThreadSafeList<T> {

    private val items = mutableListOf<T>()
    private val lock = ReentrantReadWriteLock()

    fun add(item: T) {
        val readLock = lock.readLock()
        val writeLock = lock.writeLock()

        var count = 0

        // 当前线程未持有写锁时，需先释放其持有的读锁才能获取写锁
        if (lock.writeHoldCount == 0) {
            count = lock.readHoldCount
        }

        repeat(count) {
            readLock.unlock()
        }

        writeLock.lock()
        try {
            items += item
        } finally {
            // Read holds come back before the write lock is released; a caller inside forEach with
            // one read hold gets exactly one back.
            repeat(count) {
                readLock.lock()
            }
            writeLock.unlock()
        }
    }

    fun forEach(block: (T) -> Unit) {
        val readLock = lock.readLock()
        readLock.withLock {
            items.toList().forEach(block)
        }
    }
}
