/*
 * Creates a new weak-reference property delegate, one per delegated property.
 */
package app.util.io

fun <T> weakRefDelegate() : WeakRefDelegate<T> {
    return WeakRefDelegate<T>()
}
