package app.compose.util

import androidx.compose.runtime.SnapshotStateKt
import d.f.d.e0

object SnapshotCounters {

    @JvmStatic
    fun create(): e0<Int> {
        return SnapshotStateKt.i(0, null, 2, null)
    }

    @JvmStatic
    val e0<Int>.count: Int
        get() = value

    @JvmStatic
    fun e0<Int>.increment() {
        // A separate read and a write, so this is not an atomic increment.
        value = count.plus(1)
    }

}
