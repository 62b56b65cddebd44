package com.tencent.qqmusiclite.fragment.search.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusic.innovation.common.util.UtilContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtendFlowLayoutTest {

    @Test
    fun toggleTapFromFoldedReportsUnfolded() {
        UtilContext.init(ApplicationProvider.getApplicationContext()) // the arrow's tint reads it
        val layout = ExtendFlowLayout(ApplicationProvider.getApplicationContext())
        layout.setCanFold(true)
        val calls = mutableListOf<String>()
        layout.setFoldListener(object : ExtendFlowLayout.FoldListener {
            override fun onFolded() { calls += "folded" }
            override fun onUnfolded() { calls += "unfolded" }
        })
        layout.getFoldUnFoldView()!!.performClick()
        layout.getFoldUnFoldView()!!.performClick()
        assertEquals(listOf("unfolded", "folded"), calls)
    }

    @Test
    fun childrenStartInsideThePadding() {
        val layout = ExtendFlowLayout(ApplicationProvider.getApplicationContext())
        layout.setPadding(10, 20, 10, 0)
        val child = View(layout.context)
        layout.addView(child, ViewGroup.MarginLayoutParams(50, 30))
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 200, layout.measuredHeight)
        assertEquals(10, child.left)
        assertEquals(20, child.top)
    }
}
