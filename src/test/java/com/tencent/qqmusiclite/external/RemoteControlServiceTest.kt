/*
 * Checks that RemoteControlService, acting as a RemoteController's update listener, reads a
 * track's metadata without changing the user's heart rating in it.
 */
package com.tencent.qqmusiclite.external

import android.app.Application
import android.media.MediaMetadataEditor
import android.media.Rating
import android.media.RemoteController
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Track updates of the active media player: the service reads their metadata and leaves it as sent.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteControlServiceTest {

    @Test
    fun aNewTrackKeepsTheUsersRating() {
        val service = RemoteControlService()
        // The service is the controller's listener, and editMetadata provides the editor that a
        // new track would carry.
        val editor = RemoteController(RuntimeEnvironment.getApplication(), service).editMetadata()
        editor.addEditableKey(MediaMetadataEditor.RATING_KEY_BY_USER)
        editor.putObject(MediaMetadataEditor.RATING_KEY_BY_USER, Rating.newHeartRating(true))
        // The update is called directly, as the controller would call it for a new track.
        service.onClientMetadataUpdate(editor)
        // The Rating put in before the update must still report a heart afterwards.
        assertTrue((editor.getObject(MediaMetadataEditor.RATING_KEY_BY_USER, null) as Rating).hasHeart())
    }
}
