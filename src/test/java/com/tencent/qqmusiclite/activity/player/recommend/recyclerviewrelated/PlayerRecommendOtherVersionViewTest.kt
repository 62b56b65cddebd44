/*
 * Binds a package of three other versions with updateTime 5, expands it, binds the same package
 * again, then toggles once more. The test expects a single adapter item, so rebinding with an
 * unchanged updateTime must keep the expanded state that the second toggle then collapses.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.recommend2.PlayerRecommendOtherVersion
import player.recommend2.PlayerRecommendOtherVersionPackage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerRecommendOtherVersionViewTest {

    @Test
    fun rebindWithSameTimeWhileExpandedThenTapCollapses() {
        val view = PlayerRecommendOtherVersionView(ApplicationProvider.getApplicationContext())
        val data = PlayerRecommendOtherVersionPackage().apply {
            otherVersions = List(3) { PlayerRecommendOtherVersion() }
            updateTime = 5
        }
        view.bindData(data)
        view.toggleExpandState()
        view.bindData(data)
        view.toggleExpandState()
        assertEquals(1, view.listView.adapter.items.size)
    }
}
