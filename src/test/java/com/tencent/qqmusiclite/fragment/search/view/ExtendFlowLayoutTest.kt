/*
 * Tests ExtendFlowLayout under a plain Application. The fold toggle is checked by reading the
 * listener calls from two taps on its fold view. The padding and missing-params checks reuse the
 * shared assertions in FlowLayoutTest.kt, so both layouts are held to the same rules.
 */
package com.tencent.qqmusiclite.fragment.search.view

import android.app.Application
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
        // Folding must be turned on first, or no fold view is expected to exist.
        layout.setCanFold(true)
        val calls = mutableListOf<String>()
        layout.setFoldListener(object : ExtendFlowLayout.FoldListener {
            override fun onFolded() { calls += "folded" }
            override fun onUnfolded() { calls += "unfolded" }
        })
        // The layout starts folded, so the first tap unfolds it and the second folds it again,
        // giving the recorded order.
        layout.getFoldUnFoldView()!!.performClick()
        layout.getFoldUnFoldView()!!.performClick()
        assertEquals(listOf("unfolded", "folded"), calls)
    }

    @Test
    fun childrenStartInsideThePadding() {
        // The child must land at left 10 and top 20 in a 200-wide layout padded 10 left and 20
        // top.
        assertChildStartsInsideThePadding(ExtendFlowLayout(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun childAddedWithoutParamsIsMeasured() {
        assertChildAddedWithoutParamsIsMeasured(ExtendFlowLayout(ApplicationProvider.getApplicationContext()))
    }
}
