/*
 * Tracks how visible each item is and reports exposure start and duration events through
 * ClickExpoReport, with event data taken from an ExposureAdapter. Visibility ratios are measured
 * on the main thread in handleUpdate. This is triggered when this list settles after a real
 * scroll, when the window becomes visible, or when a parent RecyclerView goes idle and this view's
 * ancestor has moved. Each ratio map is posted to the worker thread, which compares it against
 * exposedItems to start or end exposures. Hiding the window posts an empty map, which ends every
 * open exposure.
 */
package com.tencent.qqmusiclite.fragment.home.view

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.exposure.CardAdapter as ExposureAdapter
import app.home.exposure.visibleRatio
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.api.GlobalContext
import java.util.concurrent.atomic.AtomicInteger

class ShelfRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    companion object {
        /**
         * Passing this map means nothing is visible, so every open exposure ends.
         */
        private val EMPTY_EXPOSURES = mapOf<Int, Float>()
        private val instanceCounter = AtomicInteger(0)
    }

    class ExposureItem(val position: Int, var timeMillis: Long)

    var debugExposure = false
    /**
     * Each instance takes the next counter value, used to tell instances apart in log lines.
     */
    val mId = instanceCounter.getAndAdd(1)

    /**
     * Created lazily and only read or written inside workerHandler tasks.
     */
    private var exposedItems: MutableMap<Int, ExposureItem>? = null
    /**
     * Scratch map that is refilled on each measurement; callers get a copy from toMap, so the
     * worker holds a stable snapshot.
     */
    private val previousExposure = mutableMapOf<Int, Float>()
    private var updateCount = 0
    /**
     * Set only by non-zero scroll deltas, so an idle state without movement triggers no update.
     */
    private var scrolled = false
    /**
     * Ends as this view's ancestor just below the nearest parent RecyclerView. Its top is compared
     * to detect that the parent scrolled this shelf.
     */
    private var parentGroup: ViewGroup? = null
    private var parentRecyclerView: RecyclerView? = null
    /**
     * Starting at -1 makes the first parent check trigger an update for any other top value.
     */
    private var lastParentTop = -1
    private var lastWindowVisibility = View.GONE

    /**
     * Exceptions are logged so a failed measurement cannot crash the main thread.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                handleShelfMessage(msg)
            } catch (e: Throwable) {
                MLog.e("ShelfRecyclerView", "", e)
            }
        }
    }
    private val workerHandler = Handler(GlobalContext.workerThread.looper)

    private val scrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // A parent idle state only sends what 1, which updates if this shelf's ancestor
            // actually moved.
            if (newState == SCROLL_STATE_IDLE) mainHandler.sendEmptyMessage(1)
        }
    }

    private fun collectVisibleExposure(
        layoutManager: RecyclerView.LayoutManager,
        start: Int,
        end: Int
    ): Map<Int, Float> {
        if (debugExposure) {
            MLog.i("ShelfRecyclerView", "visible: ($start - $end)")
        }
        // Negative bounds mean no visible items, and the shared empty map is returned.
        if (start < 0 || end < 0) {
            return EMPTY_EXPOSURES
        }
        previousExposure.clear()
        for (i in start..end) {
            // Positions without a laid-out view are skipped.
            val view = layoutManager.findViewByPosition(i) ?: continue
            val position = getChildAdapterPosition(view)
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            if (debugExposure) {
                MLog.i("ShelfRecyclerView", "$i : ${loc.joinToString()}: ${view.width}x${view.height}")
            }
            // Ratio is computed for the child's bounds within this view and keyed by adapter
            // position.
            val ratio = visibleRatio(
                this@ShelfRecyclerView,
                Rect(view.left, view.top, view.right, view.bottom)
            )
            previousExposure[position] = ratio
        }
        return previousExposure.toMap()
    }

    /**
     * Uses hysteresis: an item starts exposure above 0.5 and ends at 0.3 or below, or when it is
     * no longer listed. For example, an unexposed item at 0.4 stays unexposed, and an exposed item
     * at 0.4 stays exposed.
     */
    fun updateExposure(
        visibleChild: Map<Int, Float>,
        exposedItems: MutableMap<Int, ExposureItem>
    ) {
        val now = System.currentTimeMillis()
        val removal = exposedItems.keys.iterator()

        for (position in removal) {
            if (!visibleChild.containsKey(position)) {
                if (debugExposure) {
                    MLog.i("ShelfRecyclerView", "[$mId] $position V -> N")
                }
                reportExposureDuration(exposedItems, position, now)
                // 此时无法同时删除集合内的元素
                removal.remove()
            }
        }

        visibleChild.entries.forEach { (position, ratio) ->
            if (exposedItems.containsKey(position)) {
                if (ratio > 0.3f) {
                    if (debugExposure) {
                        MLog.i("ShelfRecyclerView", "[$mId]  $position: V -> V")
                    }
                } else {
                    // 只有从V->N才不需要该容器
                    reportExposureDuration(exposedItems, position, now)
                    // Removed only after reporting, because the duration report reads the start
                    // time from this map.
                    exposedItems.remove(position)
                    if (debugExposure) {
                        MLog.i("ShelfRecyclerView", "[$mId]  $position: V -> N")
                    }
                }
            } else {
                if (ratio > 0.5f) {
                    if (debugExposure) {
                        MLog.i("ShelfRecyclerView", "[$mId]  $position: N -> V")
                    }
                    reportExposureStart(position)
                    exposedItems[position] = ExposureItem(position, now)
                }
            }
        }
    }

    /**
     * Reports now minus the stored start time in milliseconds. Nothing is sent if the position is
     * not tracked or the adapter is not an ExposureAdapter.
     */
    private fun reportExposureDuration(
        exposedItems: Map<Int, ExposureItem>,
        position: Int,
        now: Long
    ) {
        exposedItems[position]?.let { item ->
            val duration = now - item.timeMillis
            (adapter as? ExposureAdapter<*>)?.let {
                val info = it.getExposureInfo(position)
                ClickExpoReport(
                    info.actionId,
                    2,
                    from = info.from
                ).apply {
                    addValue("content_type", info.contentType)
                    addValue("content_id", info.contentId)
                    addValue("exposure_duration", duration)
                    info.extra?.let { addExtra(it) }
                }.report()
            }
        }
    }

    private fun reportExposureStart(position: Int) {
        (adapter as? ExposureAdapter<*>)?.let {
            val info = it.getExposureInfo(position)
            ClickExpoReport(
                info.actionId,
                1,
                from = info.from
            ).apply {
                addValue("content_type", info.contentType)
                addValue("content_id", info.contentId)
                info.extra?.let { addExtra(it) }
            }.report()
        }
    }

    /**
     * what 0 always re-measures; what 1 re-measures only if the parent ancestor moved.
     */
    fun handleShelfMessage(msg: Message) {
        if (debugExposure) {
            MLog.i("ShelfRecyclerView", "handleMessage: ${msg.what}")
        }
        when (msg.what) {
            0 -> handleUpdate()
            1 -> checkParentTop()
        }
    }

    private fun checkParentTop() {
        // Before the first attach this is null and nothing happens.
        parentGroup?.let {
            if (debugExposure) {
                MLog.i("ShelfRecyclerView", "$lastParentTop -> ${it.top}")
            }
            if (it.top != lastParentTop) {
                lastParentTop = it.top
                handleUpdate()
            }
        }
    }

    private fun handleUpdate() {
        if (debugExposure) {
            MLog.i("ShelfRecyclerView", "[$mId]handleUpdate: $updateCount")
        }
        updateCount++
        if (windowVisibility == View.VISIBLE) {
            val layoutManager = layoutManager
            val visiblePosition: Pair<Int, Int> = when (layoutManager) {
                is LinearLayoutManager -> {
                    layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
                }
                is StaggeredGridLayoutManager -> {
                    // Columns reporting -1 are ignored. For example, starts [3,-1] and ends [7,6]
                    // give the range 3..7; all -1 gives -1, which collects nothing.
                    val starts = layoutManager.findFirstVisibleItemPositions(null)
                    val ends = layoutManager.findLastVisibleItemPositions(null)
                    (starts?.filter { it >= 0 }?.minOrNull() ?: -1) to (ends?.filter { it >= 0 }?.maxOrNull() ?: -1)
                }
                else -> {
                    -1 to -1
                }
            }
            // Without a layout manager, no update is posted.
            if (layoutManager != null) {
                postUpdate(
                    collectVisibleExposure(
                        layoutManager,
                        visiblePosition.first,
                        visiblePosition.second
                    )
                )
            }
        } else {
            postUpdate(EMPTY_EXPOSURES)
        }
    }

    /**
     * Runs on the worker thread, so exposedItems is only handled there; exceptions are logged.
     */
    fun postUpdate(visibleChild: Map<Int, Float>) {
        workerHandler.post {
            try {
                if (exposedItems == null) {
                    exposedItems = mutableMapOf()
                }
                exposedItems?.let { updateExposure(visibleChild, it) }
            } catch (e: Exception) {
                MLog.e("ShelfRecyclerView", "", e)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        parentGroup = this
        var parent = this.parent
        // Stops at the first RecyclerView ancestor. If the direct parent is a RecyclerView,
        // parentGroup stays this view.
        while (parent != null) {
            if (parent is RecyclerView) {
                parent.addOnScrollListener(scrollListener)
                parentRecyclerView = parent
                break
            }
            parentGroup = parent as? ViewGroup
            parent = parent.parent
        }
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
            parentRecyclerView?.removeOnScrollListener(scrollListener)
        } catch (e: Exception) {
            MLog.e("ShelfRecyclerView", "", e)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE && scrolled) {
            // Debounces updates: a pending what 0 is dropped and rescheduled 100ms later, so
            // settles close together produce one measurement.
            mainHandler.removeMessages(0)
            mainHandler.sendEmptyMessageDelayed(0, 100)
            scrolled = false
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dx != 0 || dy != 0) {
            scrolled = true
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Becoming visible schedules a measurement; any other state closes open exposures at once.
        if (visibility == View.VISIBLE) {
            mainHandler.sendEmptyMessage(0)
        } else {
            postUpdate(EMPTY_EXPOSURES)
        }
        lastWindowVisibility = visibility
    }

}
