package com.tencent.qqmusictv.player.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.video.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// An MV opened as the screens open it (Builder.start from an activity): the player screen is
// inflated through its data binding, with the display and the controller views of this package.
@RunWith(RobolectricTestRunner::class)
class VideoPlayerScreenTest {
    @Test
    fun openingAnMvShowsThePlayerViews() {
        (RuntimeEnvironment.getApplication() as MusicLiteApp).init()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.Builder.setVidList(arrayListOf("v0001")).setSongMid("m1").start(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)

        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val views = all(player.get().window.decorView)
        assertTrue(views.any { it is MediaPlayerDisplayView && it.isShown })
        assertTrue(views.any { it is MiLitePLayerControllerView && it.isShown })
        player.pause().stop().destroy()
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
