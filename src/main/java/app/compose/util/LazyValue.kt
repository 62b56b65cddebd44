/*
 * Wraps a value that take() returns only once. Later calls return null, while value stays
 * readable.
 */
package app.compose.util

open class LazyValue<T> {

    var consumed = false
    val value: T

    constructor(value: T) {
        this.value = value
    }

    fun take(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            value
        }
    }

}
