/*
 * Reports RapidListView scroll start and end to a static monitor(View, int) method found by
 * reflection, passing 1 on start and 2 on end. The lookup runs once, on first use. If the class or
 * the method is missing, both calls do nothing.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.impl

import android.view.View
import java.lang.reflect.Method

internal object ViewMonitorCompat {
    /**
     * Because it is lazy, it can use the class property declared below it. Any lookup failure
     * leaves it null.
     */
    private val monitorMethod: Method? by lazy {
        try {
            viewMonitorAdapterUtilsClass?.let {
                it.getDeclaredMethod("monitor", View::class.java, Int::class.java).apply {
                    isAccessible = true
                }
            }
        } catch (throwable: Throwable) {
            null
        }
    }

    private val viewMonitorAdapterUtilsClass: Class<*>? by lazy {
        try {
            Class.forName("com.tencent.mtt.hippy.adapter.HippyViewMonitorAdapter\$Utils")
        } catch (throwable: Throwable) {
            null
        }
    }

    @JvmStatic
    fun onScrollStart(rapidListView: RapidListView) {
        // A null receiver works only for a static method. Exceptions thrown by invoke are not
        // caught here.
        monitorMethod?.invoke(null, rapidListView, 1)
    }

    @JvmStatic
    fun onScrollEnd(rapidListView: RapidListView) {
        monitorMethod?.invoke(null, rapidListView, 2)
    }
}
