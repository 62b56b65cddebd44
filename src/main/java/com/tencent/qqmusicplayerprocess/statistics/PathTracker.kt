/*
 * Keeps a stack of page path IDs that grows when a tracked fragment or activity is created and
 * shrinks when it is destroyed, driven by the two lifecycle observers at the bottom. getPathValue
 * turns that stack into a comma-separated string starting at the newest entry listed in
 * trackedPaths, and caches it until pushPath or popPath marks it stale. A non-empty specialPath
 * overrides the stack entirely. Every public method is @Synchronized on the object, so the
 * observers and readers share one lock.
 */
package com.tencent.qqmusicplayerprocess.statistics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.recognize.RecognizeActivity
import com.tencent.qqmusiclite.video.VideoPlayerActivity
import java.util.LinkedList

object PathTracker {

    private const val TAG = "PathTracker"

    /**
     * Anchor IDs: getPathValue starts its output at the last of these found in the stack.
     */
    private val trackedPaths = listOf(
        "1",
        "8"
    )

    private const val maxDepth = 8

    /**
     * After popPath, if the new top is one of these, that single entry is dropped too; entries
     * beneath it are not checked.
     */
    private val skipPaths = LinkedList<String>().apply {
        add("15")
        add("151")
    }

    /**
     * Stack with the newest entry at the end; duplicate IDs are allowed.
     */
    private var paths = LinkedList<String>()

    // 仅当 paths 里发生变化时，才需要重新调整顺序
    private var cacheValid = true

    /**
     * Cached result of getPathValue; its empty start matches an empty stack with cacheValid true.
     */
    private var pathValue = ""

    // 当这个变量不为空时，getPathValue()返回此值
    private var specialPath = ""

    @Synchronized
    fun resetSpecialPath() {
        specialPath = ""
        MLog.i(TAG, "reset special path ")
    }

    @Synchronized
    fun setSpecialPath(path: String) {
        specialPath = path
        MLog.i(TAG, "special path $path")
    }

    @Synchronized
    fun getPathValue(): String {
        if (specialPath.isNotEmpty()) return specialPath
        if (cacheValid) {
            return pathValue
        }

        val sb = StringBuffer("")
        // Stays -1 when no anchor exists; the scan keeps overwriting, so the match nearest the top
        // wins.
        var lastIdx = -1

        paths.forEachIndexed { index, s ->
            if (isKnownPath(s)) {
                lastIdx = index
            }
        }

        // With no anchor, the value is empty rather than the whole stack.
        if (lastIdx < 0) {
            pathValue = ""
        } else {
            // 从最后一个已知路径开始拼接，直到栈顶
            var index = 0
            // Example: stack [3,1,5,8,9] gives lastIdx 3; indices 0-2 are skipped, index 3 appends
            // "8," and top index 4 appends "9", yielding "8,9". The size-1 branch is tested first,
            // so the top never gets a trailing comma.
            paths.forEach { path ->
                when (index) {
                    paths.size - 1 -> {
                        sb.append(path)
                    }
                    in lastIdx..paths.size -> {
                        sb.append(path).append(",")
                    }
                }
                index++
            }

            pathValue = sb.toString()
        }
        // Stays valid until the next pushPath or popPath; specialPath changes need no invalidation
        // because specialPath is checked before the cache.
        cacheValid = true
        MLog.i(TAG, "get path value: $pathValue")
        return pathValue
    }

    @Synchronized
    fun getLastPath(): String {
        // An empty stack yields "" instead of calling LinkedList.last, which would throw.
        return if (paths.isEmpty()) "" else paths.last
    }

    private fun isKnownPath(path: String): Boolean {
        return trackedPaths.contains(path)
    }

    @Synchronized
    fun pushPath(path: String) {
        MLog.i(TAG, "push path: $path")
        // Empty IDs are ignored and leave the cache untouched.
        if (path.isEmpty()) {
            return
        }
        paths.add(path)
        cacheValid = false
        MLog.i(TAG, "$paths")
    }

    @Synchronized
    fun popPath(path: String) {
        MLog.i(TAG, "pop path: $path")
        if (path.isEmpty()) {
            return
        }
        // Removes only the newest matching entry, so an older duplicate stays; an absent ID
        // removes nothing, yet the skip check below still runs.
        paths.removeLastOccurrence(path)
        if (skipPaths.contains(getLastPath())) {
            paths.removeLast()
        }

        cacheValid = false
        MLog.i(TAG, "$paths")
    }

    private fun isTrackedActivity(activity: BaseActivity): Boolean {
        return activity is MusicPlayerActivity ||
                activity is RecognizeActivity ||
                activity is VideoPlayerActivity
    }

    private fun isTrackedFragment(fragment: BaseThemeFragment): Boolean {
        return true
    }

    val fragmentPathTracker: LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            MLog.i(TAG, "source:$source -- event: $event")
            if (source is BaseThemeFragment && isTrackedFragment(source)) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        MLog.i(TAG, "source:$source -- event: $event")
                        // The stack follows creation and destruction order, not which page is
                        // visible.
                        pushPath(source.getPathID())
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        MLog.i(TAG, "source:$source -- event: $event")
                        popPath(source.getPathID())
                    }
                    else -> {}
                }
            }
        }
    }

    val activityPathTracker: LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            MLog.i(TAG, "source:$source -- event: $event")
            // Only these three activity types feed the stack; other BaseActivity subclasses are
            // only logged.
            if (source is BaseActivity && isTrackedActivity(source)) {

                when (event) {
                    Lifecycle.Event.ON_CREATE -> pushPath(source.getPathID())
                    Lifecycle.Event.ON_DESTROY -> popPath(source.getPathID())
                    else -> {}
                }
            }
        }
    }
}
