/*
 * Defers runnables until a RecyclerView stops scrolling. Callers attach scrollListener to the
 * list, and doAfterScrollInMainThread either posts a task at once through JobDispatcher.doOnMain
 * (type 0) or queues it until the scroll state turns idle.
 */
package com.tencent.qqmusic.business.timeline.ui.refreshable

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.concurrent.CopyOnWriteArrayList

class ScrollStateTaskController {
    private val mAfterScrollTask = CopyOnWriteArrayList<Runnable>()

    fun doAfterScrollInMainThread(itemDecorationTask: Runnable, type: Int) {
        // Duplicates are found by reference, so one Runnable object queued twice before idle runs
        // only once.
        if (type != 0) {
            var hasExist = false
            for (task in mAfterScrollTask) {
                if (task === itemDecorationTask) {
                    hasExist = true
                    break
                }
            }
            if (!hasExist) {
                mAfterScrollTask.add(itemDecorationTask)
            }
        } else {
            JobDispatcher.doOnMain(itemDecorationTask)
        }
    }

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Deferred tasks run in queue order on the idle callback, each leaving the queue as it runs.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The loop walks a snapshot, so a task queued while it runs waits for the next
                // idle state.
                for (task in mAfterScrollTask) {
                    mAfterScrollTask.remove(task)
                    task.run()
                }
            }
        }
    }
}
