package app.core.lite.util

import java.util.concurrent.CopyOnWriteArraySet

/**
 * A set of listeners that may change while it is being dispatched to: dispatch walks a snapshot,
 * so a listener added or removed from inside a callback takes effect on the next dispatch.
 * Adding the same listener twice keeps one entry.
 */
class ListenerSet<T> {
    private val listeners = CopyOnWriteArraySet<T>()

    fun add(listener: T) {
        listeners.add(listener)
    }

    fun remove(listener: T) {
        listeners.remove(listener)
    }

    fun dispatch(action: (T) -> Unit) {
        for (listener in listeners) {
            action(listener)
        }
    }
}
