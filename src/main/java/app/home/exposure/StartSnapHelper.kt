/*
 * Snaps a horizontally scrolling RecyclerView so the child whose decorated end is nearest the
 * start padding edge ends up aligned with that edge. The helper registers itself as both the fling
 * listener and a scroll listener. A fast enough fling picks a target adapter position one item, or
 * one staggered span count, away from the current snap view, then starts a LinearSmoothScroller
 * that replaces its motion with the exact alignment distance once the target is laid out. When
 * scrolling goes idle after real movement, snapToTarget closes any remaining gap with
 * smoothScrollBy. Only x offsets are ever computed.
 */
package app.home.exposure

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.abs

class StartSnapHelper : RecyclerView.OnFlingListener() {
    /**
     * Set only through attachToRecyclerView; setupCallbacks, destroyCallbacks, onFling and
     * createSmoothScroller dereference it with !!, so attach first.
     */
    var recyclerView: RecyclerView? = null
    internal var scroller: Scroller? = null
    /**
     * Cached horizontal helper, rebuilt by getOrientationHelper whenever a different layout
     * manager is passed in.
     */
    private var orientationHelper: OrientationHelper? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Set only by nonzero deltas, so an idle transition with no movement (for example a tap)
        // does not trigger a snap.
        private var hasScrolled: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            Log.i(TAG, "onScrollStateChanged: ${describeScrollState(newState)}")
            super.onScrollStateChanged(recyclerView, newState)
            // The snap's own smoothScrollBy fires onScrolled and then idle again, so snapToTarget
            // runs a second time; it stops there because the distance is then zero.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false
                snapToTarget()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true
            }
        }
    }
    /**
     * Used by onTargetFound; a factor of 3 slows the end of the motion more sharply than the
     * default factor of 1.
     */
    val interpolator = DecelerateInterpolator(3f)

    @Throws(IllegalStateException::class)
    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Re-attaching the same view is a no-op; otherwise setupCallbacks would throw, because
        // onFlingListener is already this helper.
        if (this.recyclerView === recyclerView) {
            return
        }
        if (this.recyclerView != null) {
            destroyCallbacks()
        }
        this.recyclerView = recyclerView
        if (recyclerView != null) {
            setupCallbacks()
            this.scroller = Scroller(
                this.recyclerView!!.context,
                DecelerateInterpolator()
            )

            // Aligns content that is already laid out; it returns quietly if there is no layout
            // manager or no children yet.
            snapToTarget()
        }
    }

    @Throws(IllegalStateException::class)
    fun setupCallbacks() {
        // Refuses to overwrite another fling listener; it also throws if this helper is already
        // set on the view without going through attachToRecyclerView.
        if (recyclerView!!.onFlingListener != null) {
            throw IllegalStateException("An instance of OnFlingListener already set.")
        }
        recyclerView!!.addOnScrollListener(scrollListener)
        recyclerView!!.onFlingListener = this
    }

    fun destroyCallbacks() {
        recyclerView!!.removeOnScrollListener(scrollListener)
        recyclerView!!.onFlingListener = null
    }

    /**
     * 计算当前这个view，最终需要 scroll 的位置
     */
    @SuppressWarnings("all")
    fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Index 1 is never written, so vertical managers get {0, 0} and no snap happens.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getOrientationHelper(layoutManager))
        }
        return out
    }

    fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        // Positive when the child's end lies past the start edge: with end 300 and start padding
        // 20, the list scrolls forward 280 px.
        return helper.getDecoratedEnd(targetView) - helper.startAfterPadding
    }

    fun findSnapView(layoutManager: RecyclerView.LayoutManager, type: Int = SNAP_TYPE_DEFAULT): View? {
        return findClosestView(layoutManager, getOrientationHelper(layoutManager), type)
    }

    /**
     * findClosestView
     */
    fun findClosestView(
        layoutManager: RecyclerView.LayoutManager,
        orientationHelper: OrientationHelper,
        SNAP_TYPE: Int
    ): View? {

        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var closestChild: View? = null
        val start = orientationHelper.startAfterPadding
        // The MAX_VALUE sentinel guarantees the first child is taken.
        var absClosest = Integer.MAX_VALUE

        (0 until childCount).forEach {
            val child = layoutManager.getChildAt(it)
            val childEnd = orientationHelper.getDecoratedEnd(child)
            val absDistance = abs(childEnd - start)

            /** if child is more to start than previous closest, set it as closest  */
            if ((SNAP_TYPE == SNAP_TYPE_LEFT || SNAP_TYPE == SNAP_TYPE_DEFAULT)
                && absDistance < absClosest
            ) {
                absClosest = absDistance
                closestChild = child
            }

            /** if child is more to start than previous closest, set it as closest  */
            if (SNAP_TYPE == SNAP_TYPE_RIGHT && absDistance <= absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    /**
     * 2、findTargetSnapPosition
     */
    @Suppress("LongMethod")
    @SuppressWarnings("all")
    fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        // A positive velocityX uses the RIGHT tie rule; zero or negative uses LEFT.
        val currentView = findSnapView(layoutManager, if (velocityX > 0) SNAP_TYPE_RIGHT else SNAP_TYPE_LEFT)
            ?: return RecyclerView.NO_POSITION
        val currentPosition = layoutManager.getPosition(currentView)
        Log.i(TAG, "findSnapView: $currentPosition")
        if (currentPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION


        //根据速度方向计算需要跳跃的 item 个数
        val spanCount = if (layoutManager.canScrollHorizontally()) {
            var hDeltaJump = getSpanCount(layoutManager, getOrientationHelper(layoutManager), velocityX, 0)
            Log.i(TAG, "hDeltaJump: $hDeltaJump")
            if (velocityX < 0) {
                hDeltaJump = -hDeltaJump
            }
            hDeltaJump
        } else 0
        // Zero occurs only when the manager cannot scroll horizontally.
        if (spanCount == 0) {
            return RecyclerView.NO_POSITION
        }

        var targetItemPosition = currentPosition + spanCount
        // Clamps into [0, itemCount - 1]: position 0 with jump -1 stays 0, and position 9 of 10
        // with jump +1 stays 9.
        if (targetItemPosition < 0) {
            targetItemPosition = 0
        }
        if (targetItemPosition >= itemCount) {
            targetItemPosition = itemCount - 1
        }
        Log.i(TAG, "targetPosition: $targetItemPosition")
        return targetItemPosition
    }

    /**
     * getOrientationHelper
     */
    fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // Compares by equality against the helper's manager, so swapping layout managers rebuilds
        // it; the helper is always horizontal.
        if (orientationHelper == null || orientationHelper!!.layoutManager != layoutManager) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper!!
    }

    /**
     * getSpanCount
     */
    fun getSpanCount(layoutManager: RecyclerView.LayoutManager, orientationHelper: OrientationHelper, velocityX: Int, velocityY: Int): Int {
        // The result depends only on the manager type; the helper and velocity arguments do not
        // affect it.
        if (layoutManager !is StaggeredGridLayoutManager) return 1
        return layoutManager.spanCount
    }

    /**
     * createScroller
     */
    @Suppress("MemberVisibilityCanBePrivate", "EmptyFunctionBlock")
    fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        return createSmoothScroller(layoutManager)
    }

    fun createSmoothScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        // onTargetFound runs once the target position has a laid-out view. It overrides the coarse
        // scroll with the exact alignment distance.
        return object : LinearSmoothScroller(recyclerView!!.context) {
            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: Action
            ) {
                if (recyclerView == null) {
                    return
                }
                // Measures against the view's current layout manager, not the one passed to
                // createSmoothScroller.
                val targetSnapPosition = calculateDistanceToFinalSnap(
                    recyclerView!!.layoutManager!!,
                    targetView
                )
                val dx = targetSnapPosition[0]
                val dy = targetSnapPosition[1]
                // The time comes from the larger axis distance. A zero distance yields no time, so
                // update is skipped and the default action stays.
                val time = calculateTimeForDeceleration(maxOf(abs(dx), abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, interpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Gives milliseconds per pixel: at 480 dpi it is about 0.208 ms, so 1000 px of
                // linear travel takes about 208 ms.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    /**
     * 第一步：startSnapScroll
     * 第二步：findTargetSnapPosition
     * 第三部：createScroller
     */
    fun startSnapScroll(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Boolean {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return false
        }
        // The scroller is built before the target is known; if the target is NO_POSITION, it is
        // simply discarded.
        val smoothScroller = createScroller(layoutManager) ?: return false
        val targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY)
        Log.i(TAG, "targetPosition: $targetPosition")
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false
        }
        smoothScroller.targetPosition = targetPosition
        layoutManager.startSmoothScroll(smoothScroller)
        // Returning true consumes the fling, so RecyclerView does not run its own.
        return true
    }

    fun snapToTarget() {
        // Unlike onFling, this path tolerates a detached or empty RecyclerView.
        val myView = recyclerView ?: return
        val layoutManager = myView.layoutManager ?: return
        val snapView = findSnapView(layoutManager) ?: return
        val targetSnapPosition = calculateDistanceToFinalSnap(
            layoutManager,
            snapView
        )
        // Skipping a zero distance is what ends the idle/snap cycle driven by the scroll listener.
        if (targetSnapPosition[0] != 0 || targetSnapPosition[1] != 0) {
            recyclerView!!.smoothScrollBy(targetSnapPosition[0], targetSnapPosition[1])
        }
    }

    /**
     * onFling
     */
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        Log.i(TAG, "onFling: $velocityX,$velocityY, ${recyclerView!!.minFlingVelocity}")
        val layoutManager = recyclerView!!.layoutManager ?: return false
        // Returning false lets RecyclerView fling normally; the idle callback still snaps
        // afterward.
        if (recyclerView!!.adapter == null) return false
        val minFlingVelocity = recyclerView!!.minFlingVelocity
        // Either axis exceeding the minimum counts, although only velocityX steers the target.
        return (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity)
            && startSnapScroll(layoutManager, velocityX, velocityY)
    }

    companion object {
        private const val TAG = "StartSnapHelper"
        /**
         * DEFAULT follows the same tie rule as LEFT in findClosestView.
         */
        private const val SNAP_TYPE_DEFAULT: Int = -1
        private const val SNAP_TYPE_LEFT: Int = 0
        private const val SNAP_TYPE_RIGHT: Int = 1
        const val SNAP_LIMIT: Int = 8

        /**
         * Gives the scroll-state names used in log messages, with a fallback for unknown values.
         */
        fun describeScrollState(state: Int): String {
            return when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> "Idle"
                RecyclerView.SCROLL_STATE_DRAGGING -> "Dragging"
                RecyclerView.SCROLL_STATE_SETTLING -> "Settling"
                else -> "Unknown($state)"
            }
        }
    }

}
