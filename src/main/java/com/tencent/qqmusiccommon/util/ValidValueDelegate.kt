package com.tencent.qqmusiccommon.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Value delegate that lazily computes and caches a value, falling back to the default
 * when the initializer throws or the value is rejected by the condition.
 */
open class ValidValueDelegate<T>(
    private val default: T,
    private val condition: ((T) -> Boolean)?,
    private val initializer: () -> T
) : ReadOnlyProperty<Any, T> {
    /**
     * Null means not cached yet, so a null result is never cached and the initializer runs again
     * on the next read.
     */
    private var mValue: T? = null

    @Synchronized
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Rejected values and exceptions return default without caching, so each later read
        // retries the initializer; synchronized keeps runs one at a time.
        return mValue ?: try {
            val value = initializer()
            when {
                condition == null -> mValue = value
                condition.invoke(value) -> mValue = value
                else -> return default
            }
            value
        } catch (e: Exception) {
            default
        }
    }
}
