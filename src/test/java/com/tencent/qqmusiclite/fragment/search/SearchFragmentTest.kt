/*
 * Starts the program, runs a search for "rain" and clears the search box, which should bring back
 * the search history. It then taps the history's clear icon, checks that a chip shows a delete
 * mark, and taps "clear all". The test waits for the confirm dialog and looks for its question
 * among the dialog's texts. The class stops StandInService once after its tests.
 */
package com.tencent.qqmusiclite.fragment.search

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.StartProgram
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// Search page: after a search, the history's clear control marks its chips for deletion and its
// "clear all" opens a confirm that asks its question.
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    companion object {
        /**
         * Runs once after the class's tests, since each test starts the service.
         */
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun clearHistoryConfirmShowsItsQuestion() {
        StandInService.selectEnvironment(StandInService.start())
        val start = StartProgram()
        val main = start.startMain()
        val root = main.window.decorView
        start.search(main, "rain")
        // Clearing the box leaves the results, and the page is expected to show the history again.
        root.findViewById<View>(R.id.search_edit_text_clear_button).performClick()

        waitFor("history shown") { root.findViewById<View>(R.id.search_history_clear_img).isShown }
        root.findViewById<View>(R.id.search_history_clear_img).performClick()
        // The chip's delete icon has a drawable only once the clear icon has put the history into
        // delete mode.
        assertNotNull("no delete mark on the chip", root.findViewById<ImageView>(R.id.delete_icon).drawable)
        root.findViewById<View>(R.id.search_history_delete_layout).performClick()
        waitFor("confirm shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // start.texts prefixes each text with its kind, so a plain view's text is matched as
        // "text: " followed by the string.
        val question = "text: " + main.getString(R.string.search_clear_all_confirm)
        assertTrue(start.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(question))
    }
}
