package com.tencent.qqmusic.core.song

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Song identity as the favourites state uses it (job 41: FavorManager adds, removes and looks up
// songs by their online form): a song is its id and type, and a local file matched to an online
// song stands for that song.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongInfoTest {

    @Test
    fun localFileMatchedOnlineCountsAsTheOnlineSong() {
        val online = SongInfo(101L, 2).apply { setName("Song") }
        assertEquals(online, SongInfo(101L, 2).apply { setName("other name") })
        assertNotEquals(online, SongInfo(101L, 4))

        val local = SongInfo(9L, SongInfo.SONGTYPE_MEDIASTORE).apply {
            filePath = "/sdcard/Music/song.mp3"
        }
        assertNull(local.toQQSong())
        assertEquals(-1L, local.qqSongId)

        local.fakeSongId = 101L
        local.fakeSongType = 2
        val asOnline = local.toQQSong()!!
        assertEquals(online, asOnline)
        assertTrue(HashSet(listOf(online)).contains(asOnline))
        assertEquals(101L, local.qqSongId)
        assertEquals("/sdcard/Music/song.mp3", asOnline.filePath)
    }
}
