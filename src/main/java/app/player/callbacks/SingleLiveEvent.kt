/*
 * A LiveData that delivers each set value at most once. setValue raises a pending flag, and the
 * observer wrapper forwards only if it can clear that flag. A later observer, or one that
 * re-subscribes, never receives an already-delivered value. With several observers, only the first
 * to run gets it.
 */
package app.player.callbacks

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from a setValue until the first delivery.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            MLog.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver only a value that was set since the last delivery
        super.observe(owner, {
            // The atomic clear makes a second observer, or LiveData's replay to a newly active
            // observer, see false and drop the value.
            if (pending.compareAndSet(true, false)) { observer.onChanged(it) }
        })
    }

    @MainThread
    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    companion object {
        const val TAG = "SingleLiveEvent"
    }
}
