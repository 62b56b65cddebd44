/*
 * Checks that PlayerAlbumView keeps its messageHandler in the listener list of the
 * PlayItemAlbumManager held by InstanceManager slot 5 only while attached. After it is added and
 * removed, the handler is absent; after it is added again, the handler is present.
 */
package com.tencent.qqmusiclite.business.playing.ui

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import album.PlayItemAlbumManager
import app.res.InstanceManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's album picture and the album manager it listens to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerAlbumViewTest {

    @Test
    fun aViewTakenOutOfItsWindowStopsListeningUntilPutBack() {
        // A set-up Activity supplies a real window root, so addView and removeView fire the view's
        // attach and detach callbacks.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = PlayerAlbumView(activity)
        // The listener collection is fetched once and checked after both detach and re-attach, so
        // both checks look at the same manager.
        val listeners = (InstanceManager.getInstance(5) as PlayItemAlbumManager).listeners
        root.addView(view)
        root.removeView(view)
        assertFalse(listeners.contains(view.messageHandler))
        root.addView(view)
        assertTrue(listeners.contains(view.messageHandler))
    }
}
