package app.radio.songurl

import app.response.RadioListResponse
import app.response.SongInfoResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A radio's song list as the radio playlist reads it: each entry of "songlist" becomes a song
// whose type follows the reply's song type, id and sign of an outside copy, with play time in ms and
// names Base64-decoded.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongInfoQueryTest {

    // names come Base64-coded, as the service sends them
    private fun b64(s: String) = java.util.Base64.getEncoder().encodeToString(s.toByteArray())

    @Test
    fun radioSongListBecomesSongsOfTheRightType() {
        val answer = RadioListResponse()
        answer.parse(
            """{"code":0,"allnum":4,"songlist":[
              {"songid":3001,"songtype":1,"songname":"${b64("Sunrise Avenue")}","singername":"${b64("Aurora Lane")}","playtime":245,"songmid":"M001Sunrise"},
              {"songid":3002,"songtype":0,"nGoSoso":1,"n128Size":3000000,"songname":"${b64("Paper Boats")}","url":"http://cdn/p.mp3"},
              {"songid":3003,"nGoSoso":1,"songname":"${b64("Golden Hour")}"},
              {"songid":-7,"songname":"${b64("Local Tune")}","url":"file:///music/local.mp3"}]}"""
        )
        assertEquals(0, answer.code)
        val songs = answer.songList.map { SongInfoQuery.convertToSongInfo(SongInfoResp(it)) }

        // an outside copy with a 128k size plays as an online song (6, kept by SongInfo as 2), one
        // without stays unplayable (8); a negative id is an outside song (4)
        assertEquals(listOf(2, 2, 8, 4), songs.map { it.type })
        assertEquals(listOf(3001L, 3002L, 3003L, -7L), songs.map { it.id })
        assertEquals(listOf("Sunrise Avenue", "Paper Boats", "Golden Hour", "Local Tune"), songs.map { it.name })
        assertEquals("Aurora Lane", songs[0].singer)
        assertEquals("M001Sunrise", songs[0].mid)
        assertEquals(245_000L, songs[0].duration)
        assertEquals(3000000L, songs[1].size128)
        // only the outside copy keeps the reply's address as its play address
        assertEquals("file:///music/local.mp3", songs[3].url128KMP3)
        assertEquals("", songs[1].url128KMP3)
    }
}
