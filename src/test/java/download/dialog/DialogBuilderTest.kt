/*
 * Gives each DialogBuilder setter its own text and lambda, then reads the shared DialogOption:
 * texts are compared by value in positive, negative, neutral order, and callbacks with assertSame,
 * so each button must hold the very function passed to it.
 */
package download.dialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

// Dialog builder: each button setter fills its own button's text and click handler.
class DialogBuilderTest {

    @Test
    fun buttonSettersFillTheirOwnButtons() {
        val option = DialogOption()
        val positive: (DialogAction) -> Unit = {}
        val negative: (DialogAction) -> Unit = {}
        val neutral: (DialogAction) -> Unit = {}
        DialogBuilder(option).apply {
            setPositiveButton("OK", positive)
            setNegativeButton("Close", negative)
            setNeutralButton("Later", neutral)
        }
        assertEquals(listOf("OK", "Close", "Later"), listOf(option.positiveText, option.negativeText, option.neutralText))
        assertSame(positive, option.positiveCallback)
        assertSame(negative, option.negativeCallback)
        assertSame(neutral, option.neutralCallback)
    }
}
