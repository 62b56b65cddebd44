/*
 * Shows NormalDialogFragment on a Robolectric FragmentActivity and checks its views and callbacks.
 * Each test builds a dialog and shows it through show. It then clicks the dialog's buttons and
 * idles the main looper again, so posted work such as dismissal has run before the checks.
 */
package com.tencent.qqmusiclite.ui.dialog

import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.dialog.ButtonParam
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.startOfflineProgramBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// The app's two-/three-button dialog (offline prompt, sleep-timer end, transfers): a title alone
// hides the content line, no positive action hides its button, the default negative closes the
// dialog; a neutral action gives three buttons, a solid action one button alone.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NormalDialogFragmentTest {

    /**
     * Lazy, so startOfflineProgramBase runs before the activity is built. JUnit makes a new test
     * instance for each test, so each test gets its own activity.
     */
    private val activity by lazy {
        startOfflineProgramBase()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Returns the dialog it was given, after idling so anything the show posted has run before its
     * views are read.
     */
    private fun show(dialog: NormalDialogFragment) = dialog.also {
        it.showSafely(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun titleOnlyHidesContentNoPositiveHidesItAndDefaultNegativeCloses() {
        var dismissed = 0
        val dialog = show(NormalDialogFragment(title = "T", onDismissListener = { dismissed++ }))
        assertEquals(View.GONE, dialog.contentTextView.visibility)
        assertEquals(View.GONE, dialog.positiveButton.visibility)
        // No negativeParam was passed, so this click exercises the default negative action.
        dialog.negativeButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, dismissed)
        assertNull(activity.supportFragmentManager.findFragmentByTag(""))
    }

    @Test
    fun neutralGivesThreeButtonsAndSolidStandsAlone() {
        // One list serves both dialogs and records which callbacks ran and in what order.
        val taps = mutableListOf<String>()
        val three = show(NormalDialogFragment("T", "C",
            positiveParam = ButtonParam(text = "p") { taps += "p" },
            neutralParam = ButtonParam(R.string.okay, "n") { taps += "n" }))
        three.neutralButton!!.performClick(); three.positiveButton.performClick()
        assertEquals(listOf("n", "p"), taps)
        assertEquals("n", three.neutralButton!!.text)
        three.dismissSafely(); ShadowLooper.idleMainLooper()

        val solid = show(NormalDialogFragment("T", "C", solidParam = ButtonParam(text = "s") { taps += "s" }))
        val root = solid.requireView()
        // A solid action leaves no btn_positive view in the layout at all, not merely a hidden
        // one.
        assertNull(root.findViewById<View>(R.id.btn_positive))
        root.findViewById<Button>(R.id.btn_solid_button).performClick()
        // n and p are still in the list from the first dialog, so s follows them.
        assertEquals(listOf("n", "p", "s"), taps)
    }
}
