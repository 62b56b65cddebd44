/*
 * Provides shared title text composables: a scrolling single-line title backed by a platform
 * TextView, and Compose Text helpers that clip to one or two lines with an ellipsis in the app's
 * bold-label or small-title style. Where a helper has both String and AnnotatedString overloads,
 * both set the same lines, style and overflow and differ only in the text type.
 */
package com.tencent.qqmusiclite.ui.theme

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import com.tencent.qqmusiclite.R
import app.ui.style.AppTextStyles
import com.tencent.qqmusiclite.theme.ThemeManager

@Composable
fun MarqueeTextView(
    title: String,
    modifier: Modifier = Modifier
) {
    // The factory builds the view once, so colour, size and typeface are fixed then; later title
    // changes reach the existing view only through update.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            TextView(context).apply {
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSingleLine = true
                // 设置无限滚动
                marqueeRepeatLimit = -1
                // 这行很重要：必须调用此方法才能启动滚动
                isSelected = true
                // The single-argument setter takes scaled pixels, so 18 follows the user's font
                // scale.
                textSize = 18f
                setTextColor(ThemeManager.getColorForContext(context, R.color.skin_text_main_color))
                // 设置文本样式
                setTypeface(typeface, Typeface.BOLD)
                text = title
            }
        },
        update = { view ->
            view.text = title
        }
    )
}

@Composable
fun OneLineMainTitleText(annotatedString: AnnotatedString) {
    // With maxLines 1 and Ellipsis, long text ends in an ellipsis instead of wrapping.
    Text(
        text = annotatedString,
        maxLines = 1,
        style = AppTextStyles.boldLabelSmall(),
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun OneLineSubtitleText(annotatedString: AnnotatedString) {
    Text(
        text = annotatedString,
        maxLines = 1,
        style = AppTextStyles.titleSmall(),
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun OneLineSubtitleText(title: String) {
    Text(
        text = title,
        maxLines = 1,
        style = AppTextStyles.titleSmall(),
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun TwoLineMainTitleText(annotatedString: AnnotatedString) {
    Text(
        text = annotatedString,
        maxLines = 2,
        style = AppTextStyles.boldLabelSmall(),
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun TwoLineMainTitleText(title: String) {
    Text(
        text = title,
        maxLines = 2,
        style = AppTextStyles.boldLabelSmall(),
        overflow = TextOverflow.Ellipsis,
    )
}
