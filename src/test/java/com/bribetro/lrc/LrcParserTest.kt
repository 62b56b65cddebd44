/*
 * Each test hands LrcParser a literal LRC text and checks the parsed lyric: its type, offset, line
 * start times, texts and durations.
 */
package com.bribetro.lrc

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The lyric page (PlayerLyricFragment) shows what LrcParser makes of a downloaded LRC text.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LrcParserTest {

    @Test
    fun parsesTagsSortsLinesAndSetsDurations() {
        // A line with two time tags gives one line per tag. Sorted by time, the starts are 10500,
        // 20000 and 30000, because two-digit fractions are hundredths: 10.50 is 10500 ms.
        val text = "[offset:300]\n[00:20.00]second\n[00:10.50][00:30.00]first and third\n"
        val lyric = LrcParser(text, null).parse(false)!!
        assertEquals(10, lyric.type)
        assertEquals(300, lyric.offset)
        assertEquals(listOf(10500L, 20000L, 30000L), lyric.lines.map { it.startTime })
        assertEquals(listOf("first and third", "second", "first and third"), lyric.lines.map { it.text })
        // A line lasts until the next one starts: 20000 - 10500 = 9500. The last line, with
        // nothing after it, gets 999999.
        assertEquals(9500L, lyric.lines[0].duration)
        assertEquals(999999L, lyric.lines[2].duration)
    }

    @Test
    fun offsetTagAfterAnotherTagOnTheSameLineIsRead() {
        val lyric = LrcParser("[ti:Song][offset:500]\n[00:01.00]a\n", null).parse(false)!!
        assertEquals(500, lyric.offset)
        assertEquals(listOf(1000L), lyric.lines.map { it.startTime })
    }

    @Test
    fun threeDigitFractionsAreMilliseconds() {
        // Three digits are read as milliseconds: 62 s + 345 gives 62345, and .005 adds just 5.
        val lyric = LrcParser("[01:02.345]a\n[01:03.005]b\n", null).parse(false)!!
        assertEquals(listOf(62345L, 63005L), lyric.lines.map { it.startTime })
    }

    @Test
    fun untaggedTextBecomesPlainLyricAndEncryptedNeedsDecryptor() {
        val plain = LrcParser("one\ntwo\n", null).parse(false)!!
        assertEquals(30, plain.type)
        assertEquals(listOf("one", "two"), plain.lines.map { it.text })
        assertNull(LrcParser("[00:01.00]x", null).parse(true))
    }
}
