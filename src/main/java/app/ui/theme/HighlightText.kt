/*
 * Turns text marked with em tags into an AnnotatedString. Text outside the tags gets the given
 * color, text inside gets the theme card color, and the tags themselves are dropped.
 */
package app.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.ui.style.cardColor
import app.ui.style.hintColor

@Composable
fun String.highLightAnnotatedString(color: Color = MaterialTheme.colors.hintColor): AnnotatedString {
    // The lazy match ends at the nearest closing tag, so '<em>a</em>b<em>c</em>' gives two matches
    // rather than one.
    val regex = Regex("""<em>(.*?)</em>""")
    val normalStyle = SpanStyle(color = color)
    val highlightStyle = SpanStyle(color = MaterialTheme.colors.cardColor)

    return buildAnnotatedString {
        var lastIndex = 0

        regex.findAll(this@highLightAnnotatedString).forEach { match ->
            val start = match.range.first
            val end = match.range.last

            // 输出普通文本
            withStyle(style = normalStyle) {
                append(this@highLightAnnotatedString.substring(lastIndex, start))
            }

            // 高亮部分
            withStyle(style = highlightStyle) {
                append(match.groupValues[1])
            }

            // range.last is the closing tag's final '>', so scanning resumes one past it. For
            // 'a<em>b</em>c' the match spans 1..10, which leaves lastIndex at 11 for the trailing
            // 'c'.
            lastIndex = end + 1
        }

        // 添加剩余未处理的普通文字
        if (lastIndex < this@highLightAnnotatedString.length) {
            withStyle(style = normalStyle) {
                append(this@highLightAnnotatedString.substring(lastIndex))
            }
        }
    }
}
