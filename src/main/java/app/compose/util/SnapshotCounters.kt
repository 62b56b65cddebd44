package app.compose.util

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as e0

object SnapshotCounters {

    @JvmStatic
    fun create(): e0<Int> {
        return mutableStateOf(0)
    }

    @JvmStatic
    val e0<Int>.count: Int
        get() = value

    @JvmStatic
    fun increment(counter: e0<Int>) {
        // A separate read and a write, so this is not an atomic increment.
        counter.value = counter.count.plus(1)
    }

}
