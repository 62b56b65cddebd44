/*
 * Lifecycle observers turn page ids into a stack: tracked activities and fragments push
 * getPathID() on ON_CREATE and pop it on ON_DESTROY. buildPath joins the stack from its last "1",
 * "8" or "9" entry, caching the string until the next push or pop, and a non-empty special path
 * overrides it.
 */
package app.player.state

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

/**
 * Keeps the stack of page path ids pushed and popped by activity and fragment lifecycles.
 */
object PathTracker {

    /**
     * Ids that isIgnoredPath matches; buildPath starts its output at the last of them in paths.
     */
    private val trackedActivityIds = mutableListOf("1", "8", "9")

    /**
     * Stack of path ids, newest last; duplicates are kept.
     */
    private var paths: LinkedList<String> = LinkedList<String>()

    /**
     * After a pop, a top entry found here ("15" or "151", added in init) is dropped as well.
     */
    private var ignoredPaths: LinkedList<String> = LinkedList<String>()

    private var cachedPath: String = ""

    // true while cachedPath matches the current paths
    private var pathDirty: Boolean = true

    /**
     * While non-empty, returned by buildPath instead of the computed path.
     */
    private var specialPath: String = ""

    val fragmentObserver: LifecycleEventObserver =
        LifecycleEventObserver { source, event -> onFragmentLifecycle(source, event) }

    val activityObserver: LifecycleEventObserver =
        LifecycleEventObserver { source, event -> onActivityLifecycle(source, event) }

    init {
        ignoredPaths.add("15")
        ignoredPaths.add("151")
    }

    fun onActivityLifecycle(source: LifecycleOwner, event: Lifecycle.Event) {
        MLog.i("PathTracker", "source:$source -- event: $event")
        if (source is BaseActivity && isTrackedActivity(source)) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    pushPath(source.getPathID())
                }
                Lifecycle.Event.ON_DESTROY -> {
                    popPath(source.getPathID())
                }
                else -> {}
            }
        }
    }

    fun onFragmentLifecycle(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        MLog.i("PathTracker", "source:$source -- event: $event")
        // isTrackedFragment is true for every BaseThemeFragment, so each one is tracked.
        if (source is BaseThemeFragment && isTrackedFragment(source)) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    MLog.i("PathTracker", "source:$source -- event: $event")
                    pushPath(source.getPathID())
                }
                Lifecycle.Event.ON_DESTROY -> {
                    MLog.i("PathTracker", "source:$source -- event: $event")
                    popPath(source.getPathID())
                }
                else -> {}
            }
        }
    }

    /**
     * Joins the paths from the last root id onwards; an empty string when no root id is present.
     */
    @Synchronized
    fun buildPath(forceReset: Boolean = false): String {
        // forceReset only skips specialPath; a valid cache is still returned below.
        if(specialPath.length>0&&!forceReset){
            return specialPath
        }

        if(pathDirty){
            return cachedPath
        }

        val stringBuffer = StringBuffer("")
        // Ends as the index of the last "1", "8" or "9" entry, or -1 if there is none.
        var startIndex = -1
        paths.forEachIndexed { i, p ->
            if (isIgnoredPath(p)) {
                startIndex = i
            }
        }

        if(startIndex<0){
            cachedPath = ""
        } else {
            // E.g. [5,1,23,8,296] gives startIndex 3 and "8,296"; the last element is appended
            // without a trailing comma.
            paths.forEachIndexed { index, element ->
                if (index == paths.size-1) {
                    stringBuffer.append(element)
                } else {
                    // Acts as continue: entries before startIndex are skipped.
                    if(index < startIndex) return@forEachIndexed
                    stringBuffer.append(element)
                    stringBuffer.append(",")
                }
            }
            cachedPath = stringBuffer.toString()
        }

        // Marks the cache valid until pushPath or popPath clears the flag.
        pathDirty = true
        MLog.i("PathTracker", "get path value: $cachedPath")
        return cachedPath
    }

    @Synchronized
    fun getLastPath(): String {
        // Returns "" on an empty stack, and "" is not in ignoredPaths, so popPath never calls
        // removeLast on an empty list.
        return if(paths.isEmpty()){
            ""
        } else {
            paths.last
        }
    }


    fun isIgnoredPath(path: String): Boolean {
        return trackedActivityIds.contains(path)
    }

    @Synchronized
    fun popPath(path: String) {
        MLog.i("PathTracker", "pop path: $path")
        // Empty ids are ignored and leave the cache untouched.
        if(path.isEmpty()){
            return
        }


        // Removes the newest matching entry; an absent id removes nothing but still invalidates
        // the cache.
        paths.removeLastOccurrence(path)
        // Only one trailing entry is dropped, e.g. [1,15,23] popping "23" leaves [1].
        if(ignoredPaths.contains(getLastPath())){
            paths.removeLast()
        }

        pathDirty = false



        MLog.i("PathTracker", paths.toString())
    }

    @Synchronized
    fun pushPath(path: String) {
        MLog.i("PathTracker", "push path: $path")
        if(path.isEmpty()){
            return
        }
        // No duplicate check: creating the same page twice stacks its id twice.
        paths.add(path)
        pathDirty = false
        MLog.i("PathTracker", paths.toString())
    }

    @Synchronized
    fun resetSpecialPath(){
        specialPath = ""
        MLog.i("PathTracker", "reset special path ")
    }

    @Synchronized
    fun setSpecialPath(path: String){
        specialPath = path
        MLog.i("PathTracker", "special path $path")

    }

    fun isTrackedActivity(baseActivity: BaseActivity): Boolean {
        return baseActivity is MusicPlayerActivity || baseActivity is RecognizeActivity || baseActivity is VideoPlayerActivity
    }

    fun isTrackedFragment(baseThemeFragment: BaseThemeFragment): Boolean {
        return baseThemeFragment is BaseThemeFragment;
    }


}
