/*
 * Each test builds the view from a bare attribute set and gives it LyricData. It then measures the
 * inner lyric view at 300 px wide with unbounded height and reads the inner view's state: the
 * current sentence index, or how many rows a sentence was split into.
 */
package com.bribetro.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import lyric.engine.data.LyricData
import lyric.engine.data.LyricLine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The player page's scrolling lyric highlights the sentence the play time has reached.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LineFeedAnimationLyricViewTest {

    /**
     * Every line lasts 1000 ms, so with the starts that lyric gives, line i covers i*1000 to
     * i*1000+1000.
     */
    private fun line(text: String, start: Long) = LyricLine().apply {
        this.text = text
        startTime = start
        duration = 1000
    }

    @Test
    fun seekWithLyricOffsetHighlightsTheSentenceReached() {
        val v = LineFeedAnimationLyricView(ApplicationProvider.getApplicationContext(), Robolectric.buildAttributeSet().build())
        v.setLyric(LyricData(10, 500, listOf(line("a", 0), line("b", 1000), line("c", 2000))))
        val inner = v.lyricView
        inner.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        inner.layout(0, 0, 300, inner.measuredHeight)
        // 1600 ms less the 500 ms offset is 1100 ms, inside the second sentence.
        v.seekTo(1600)
        // A draw into a 300 by 300 bitmap runs the view's drawing at its laid-out size before
        // currentIndex is read.
        inner.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))
        assertEquals(1, inner.currentIndex)
    }

    private fun lyric(vararg texts: String) = LyricData(10, 0, texts.mapIndexed { i, t -> line(t, i * 1000L) })

    // Lays the view out with lyric a/b, sets lyricData, then measures again at the same size.
    private fun measuredAfterSetting(vararg lyricData: LyricData): LineFeedAnimationLyricView.InnerLyricView {
        val v = LineFeedAnimationLyricView(ApplicationProvider.getApplicationContext(), Robolectric.buildAttributeSet().build())
        val inner = v.lyricView
        val width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.setLyric(lyric("a", "b"))
        inner.measure(width, height)
        inner.layout(0, 0, 300, inner.measuredHeight)
        v.setLyric(*lyricData)
        inner.measure(width, height)
        return inner
    }

    @Test
    fun newTranslationForTheSameLyricIsLaidOut() {
        // The lyric is an equal copy of the one already set, and only the translation x/y is new;
        // one row in its first sentence shows it was laid out at the 300 px width.
        val inner = measuredAfterSetting(lyric("a", "b"), lyric("x", "y"))
        assertEquals(1, inner.secondLyric.sentences[0].segmentCount)
    }

    @Test
    fun sameLyricSetAgainKeepsItsRows() {
        // lyric builds a new LyricData on each call, so this is equal content in a fresh object,
        // and its first sentence must still have its row after measuring again.
        assertEquals(1, measuredAfterSetting(lyric("a", "b")).lyric.sentences[0].segmentCount)
    }
}
