/*
 * Hosts the MV operator page in a bare activity, seeds the recent videos and ticks a row through
 * the page's view model. It then stops the activity, swaps the list and resumes it, and expects
 * the selection to be empty.
 */
package com.tencent.qqmusiclite.fragment.operator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.di.factory.RecentPlayStore
import app.favorite.mv.MvFavorDto.MvDetail
import androidx.test.core.app.ApplicationProvider
import com.tencent.qqmusic.innovation.common.util.UtilContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OperatorMVFragmentTest {

    // A row ticked, the recent list changed while the app is away: back on the page, no row of
    // the new list counts as ticked.
    @Test
    fun aListChangedWhileAwayDropsTheSelection() {
        UtilContext.init(ApplicationProvider.getApplicationContext()) // the page's title bar reads it
        RecentPlayStore.recentMvs = listOf(MvDetail(vid = "a"), MvDetail(vid = "b"), MvDetail(vid = "c"))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = OperatorMVFragment().apply { arguments = bundleOf("from" to 0) }
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Scoped to the page's own store, so it is the same instance the page gets when it asks
        // the same way.
        val vm = ViewModelProvider(page)[OperatorMVViewModel::class.java]
        vm.onItemSelected(1)
        ShadowLooper.idleMainLooper()
        assertEquals(setOf(1), vm.selection.value)
        host.pause().stop()
        // A new video in front shifts a, b and c down one place: index 1 now points at a instead
        // of b, so a kept index would tick the wrong row.
        RecentPlayStore.recentMvs = listOf(MvDetail(vid = "x"), MvDetail(vid = "a"), MvDetail(vid = "b"), MvDetail(vid = "c"))
        host.start().resume()
        assertEquals(emptySet<Int>(), vm.selection.value)
    }
}
