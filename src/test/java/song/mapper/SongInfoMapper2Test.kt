/*
 * Each test parses a JSON record with Gson into SongInfoGson, hands it to SongInfoMapper2.convert
 * and checks the song's fields, or that the result is null, for a full record, for records that
 * give no song and for one lacking its file section.
 */
package song.mapper

import com.google.gson.Gson
import com.tencent.qqmusic.core.find.fields.SongFileFields
import com.tencent.qqmusic.core.find.gson.SongInfoGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A song record as the backend sends it (search results, song lists, the related page) becomes
// the SongInfo that the lists show and the player plays.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongInfoMapper2Test {
    private fun gson(json: String) = Gson().fromJson(json, SongInfoGson::class.java)

    @Test
    fun backendRecordMapsToSong() {
        val song = SongInfoMapper2.convert(gson("""{"id":97773,"type":0,"mid":"m97773","title":"Song",
            "interval":245,"isonly":1,
            "singer":[{"id":11,"mid":"s11","name":"A","title":"A"},{"id":12,"mid":"s12","name":"x","title":""},
                      {"id":13,"mid":"s13","name":"B","title":"B"}],
            "album":{"id":5,"mid":"a5","title":"Album"},
            "file":{"${SongFileFields.MEDIA_MID}":"media97773"}}"""))!!
        assertEquals(97773L, song.id)
        assertEquals("m97773", song.mid)
        assertEquals("Song", song.name)
        // interval is in seconds and duration in milliseconds: 245 × 1000 = 245000.
        assertEquals(245000L, song.duration)
        assertTrue(song.isDujia)
        // The second singer's title is empty, so the joined name skips it and reads A/B even
        // though its name is x. The singers list still holds all three, and singerId and singerMid
        // come from the first singer.
        assertEquals("A/B", song.singer)
        assertEquals(11L, song.singerId)
        assertEquals("s11", song.singerMid)
        assertEquals(3, song.singers.size)
        assertEquals("Album", song.album)
        assertEquals("a5", song.albumMid)
        assertEquals("media97773", song.mediaMid)
    }

    @Test
    fun recordWithoutIdOrTypeIsNoSong() {
        // An id of 0 gives no song even with a title, and a null record gives null instead of
        // throwing.
        assertNull(SongInfoMapper2.convert(gson("""{"id":0,"type":0,"title":"x"}""")))
        assertNull(SongInfoMapper2.convert(null))
    }

    @Test
    fun recordWithoutFileSectionStillMapsToSong() {
        assertEquals("Song", SongInfoMapper2.convert(gson("""{"id":97774,"type":0,"title":"Song"}"""))!!.name)
    }
}
