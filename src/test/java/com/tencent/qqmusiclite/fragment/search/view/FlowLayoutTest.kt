package com.tencent.qqmusiclite.fragment.search.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowLayoutTest {

    @Test
    fun childrenStartInsideThePadding() {
        assertChildStartsInsideThePadding(FlowLayout(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun childAddedWithoutParamsIsMeasured() {
        assertChildAddedWithoutParamsIsMeasured(FlowLayout(ApplicationProvider.getApplicationContext()))
    }
}

/** Adds a child to [layout] without params and checks that measuring does not fail on it. */
internal fun assertChildAddedWithoutParamsIsMeasured(layout: ViewGroup) {
    layout.addView(View(layout.context))
    layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    assertEquals(200, layout.measuredWidth)
}

/** Lays out one child in [layout], padded 10 left and 20 top, and checks it starts inside the padding. */
internal fun assertChildStartsInsideThePadding(layout: ViewGroup) {
    layout.setPadding(10, 20, 10, 0)
    val child = View(layout.context)
    layout.addView(child, ViewGroup.MarginLayoutParams(50, 30))
    layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout.layout(0, 0, 200, layout.measuredHeight)
    assertEquals(10, child.left)
    assertEquals(20, child.top)
}
