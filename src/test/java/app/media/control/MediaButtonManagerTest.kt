/*
 * Checks that putMetadata writes a song's singer and album into a RemoteControlClient metadata
 * editor, once on a MediaButtonManager and once on a MediaButtonListener. Both tests share one
 * assertion helper. It builds a fresh editor, calls putMetadata with a fixed title and song, and
 * reads the artist and album keys back.
 */
package app.media.control

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.RemoteControlClient
import app.media.focus.MediaButtonListener
import com.tencent.qqmusicsdk.protocol.SongInfomation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The song's details handed to a remote control client, by the manager and by its listener's own putMetadata. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaButtonManagerTest {

    @Test
    fun metadataShowsTheSingerAsArtistAndTheAlbumAsAlbum() {
        assertSingerAndAlbum(MediaButtonManager(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun listenerMetadataShowsTheSingerAsArtistAndTheAlbumAsAlbum() {
        // MediaButtonListener is passed where a MediaButtonManager is expected, so it is that type
        // or a subclass, and the call runs whichever putMetadata it dispatches to.
        assertSingerAndAlbum(MediaButtonListener(RuntimeEnvironment.getApplication()))
    }

    private fun assertSingerAndAlbum(manager: MediaButtonManager) {
        val app: Application = RuntimeEnvironment.getApplication()
        // editMetadata(true) starts the editor empty, so any artist or album read afterwards can
        // only have come from putMetadata; the broadcast PendingIntent exists only to construct
        // the client.
        val editor = RemoteControlClient(PendingIntent.getBroadcast(app, 0, Intent(Intent.ACTION_MEDIA_BUTTON),
            PendingIntent.FLAG_IMMUTABLE)).editMetadata(true)
        // the player's song holds the singer in albumName and the album in playUrl
        val song = SongInfomation(1L).apply { setAlbumName("Singer"); setPlayUrl("Album") }
        manager.putMetadata(editor, "Title", song)
        // With a null default, a key that putMetadata never set reads as null and fails the
        // assertion instead of throwing.
        assertEquals("Singer", editor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null))
        assertEquals("Album", editor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null))
    }
}
