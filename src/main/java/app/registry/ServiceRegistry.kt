/*
 * Process-wide insertion-ordered map from a class to an object, plus a read-write lock.
 */
package app.registry

import java.util.concurrent.locks.ReentrantReadWriteLock

object ServiceRegistry {

    val services: MutableMap<Class<*>, Any> = LinkedHashMap()

    val lock = ReentrantReadWriteLock()
}
