/*
 * Feeds parseText a pull parser already positioned on a text element that has both font-weight and
 * letter-spacing, and checks that the spacing takes the letter-spacing value 2 and nothing from
 * the bold weight.
 */
package svg.render

import android.util.Xml
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SvgParserTest {

    @Test
    fun textSpacingComesFromLetterSpacingNotFontWeight() {
        val xml = Xml.newPullParser().apply { setInput(StringReader("<text font-weight=\"bold\" letter-spacing=\"2\">a</text>")); nextTag() }
        val text = SvgParser(RuntimeEnvironment.getApplication(), 0).parseText(xml, SvgDocument(), null)
        assertEquals(2f, text.spacing, 0f)
    }
}
