/*
 * Decodes a one-element JSON array into SongInfoGson items with Gson, hands them to
 * SongInfoParser.parse and checks the fields of the single song that comes out. It then checks
 * that a null list gives an empty result.
 */
package com.tencent.qqmusic.business.song.parser

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.core.find.gson.SongInfoGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Song items of a CGI answer turned into playable songs (jobs 11, 38, 41): names, singers joined,
// album, file sizes and media id for the song URL, and pay flags.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongInfoParserTest {

    @Test
    fun songItemsBecomeSongs() {
        val json = """[{"id":101,"mid":"m101","title":"Song","type":0,"interval":245,"isonly":1,
            "singer":[{"id":7,"mid":"s7","title":"A"},{"id":8,"mid":"s8","title":""},{"id":9,"mid":"s9","title":"B"}],
            "album":{"id":55,"mid":"al55","title":"Album"},
            "file":{"media_mid":"mm101","size_128mp3":1000,"size_320mp3":2500,"size_flac":9000},
            "pay":{"pay_play":1,"pay_down":1}}]"""
        // The anonymous TypeToken subclass keeps the element type List<SongInfoGson> at runtime. A
        // plain class literal would lose it to erasure, and Gson would not build SongInfoGson
        // objects.
        val items: List<SongInfoGson> = Gson().fromJson(json, object : TypeToken<List<SongInfoGson>>() {}.type)
        // single() fails the test unless exactly one song comes out for the one item.
        val song = SongInfoParser.parse(items).single()

        assertEquals(101L, song.id)
        // The item says type 0 but the song must have type 2, so the parser sets the type itself
        // instead of copying it.
        assertEquals(2, song.type)
        assertEquals("m101", song.mid)
        assertEquals("Song", song.name)
        // interval is seconds and duration is milliseconds: 245 becomes 245_000.
        assertEquals(245_000L, song.duration)
        assertTrue(song.isDujia)
        // The singer with an empty title (id 8) is left out of the join, giving "A/B". singerId is
        // the first singer's id, 7.
        assertEquals("A/B", song.singer)
        assertEquals(7L, song.singerId)
        assertEquals("al55", song.albumMid)
        assertEquals("Album", song.album)
        assertEquals("mm101", song.mediaMid)
        // hqSize comes from size_320mp3 (2500), not from size_128mp3 (1000).
        assertEquals(2500L, song.hqSize)
        assertEquals(9000L, song.flacSize)
        assertEquals(1, song.payPlay)
        // The cast gives null the nullable list type. The expected result is an empty list, not an
        // exception.
        assertEquals(0, SongInfoParser.parse(null as List<SongInfoGson>?).size)
    }
}
