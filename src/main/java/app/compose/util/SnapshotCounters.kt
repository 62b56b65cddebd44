/*
 * Creates Compose integer states that start at zero and increments them. Each write to the state's
 * value lets readers in composition observe the change.
 */
package app.compose.util

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState

object SnapshotCounters {

    @JvmStatic
    fun create(): MutableState<Int> {
        return mutableStateOf(0)
    }

    @JvmStatic
    val MutableState<Int>.count: Int
        get() = value

    @JvmStatic
    fun increment(counter: MutableState<Int>) {
        counter.value = counter.count.plus(1)
    }

}
