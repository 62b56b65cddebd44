/*
 * Tests build SingleLyricView from a bare attribute set and call its lookups directly:
 * findLineIndex for the sentence at a given time, and, after a measure and layout,
 * findSegmentIndex for the wrapped row within a sentence.
 */
package com.bribetro.ui

import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import lyric.engine.data.LyricData
import lyric.engine.data.LyricLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

// The song page's lyric strip (PlaySongFragmentBinding.songLyric) shows the sentence the play time
// has reached and one wrapped row of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleLyricViewTest {

    private fun line(text: String, start: Long, duration: Long) = LyricLine().apply {
        this.text = text
        startTime = start
        this.duration = duration
    }

    private fun view() = SingleLyricView(
        ApplicationProvider.getApplicationContext(),
        Robolectric.buildAttributeSet().build()
    )

    @Test
    fun findsTheSentenceThePlayTimeHasReached() {
        val v = view()
        val lines = CopyOnWriteArrayList(listOf(line("a", 0, 1000), line("b", 1000, 1000), line("c", 2000, 1000)))
        // The first argument is a starting index. From 0, the time 1500 lands in b. From 2, a time
        // earlier than that line still finds a. From -1, a time past every line gives the last
        // one, and an empty list gives 0.
        assertEquals(1, v.findLineIndex(0, lines, 1500))
        assertEquals(0, v.findLineIndex(2, lines, 500))
        assertEquals(2, v.findLineIndex(-1, lines, 99999))
        assertEquals(0, v.findLineIndex(-1, CopyOnWriteArrayList(), 500))
    }

    @Test
    fun keepsOnlyValidLyricAndWrapsRowsToTheWidth() {
        val v = view()
        v.setLyric(LyricData(10, 0, emptyList()))
        // A lyric without lines is not kept, and lyricData stays null.
        assertNull(v.lyricData)

        val lyric = LyricData(10, 0, listOf(line("one two three four five six seven eight nine ten", 0, 4000)))
        v.setLyric(lyric)
        val shown = v.lyricData!!
        // A width of 20 px is far narrower than the sentence, so it has to wrap over several rows.
        v.layoutParams = ViewGroup.LayoutParams(20, 40)
        v.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 20, 40)
        assertEquals(0, v.getIndexAt(0))
        // Layout splits the sentence into rows on the same LyricData object that was set, not on a
        // copy.
        assertSame(shown, v.lyricData)
        val rows = shown.lines[0].segments
        assertTrue(rows.size > 1)
        assertEquals(0L, rows[0].startTime)
        // The rows divide the sentence's span from 0 to 4000 ms: the first starts at 0 and the
        // last ends at 4000.
        assertEquals(4000L, rows.last().startTime + rows.last().duration)
        // The second row is reached once the time passes the first row's share.
        assertEquals(1, v.findSegmentIndex(shown.lines[0], rows[1].startTime + 1))
    }
}
