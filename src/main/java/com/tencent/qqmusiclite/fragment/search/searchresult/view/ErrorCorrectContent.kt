/*
 * Shows a search-correction prompt built from the first query-correction item, choosing its layout
 * by the item's type. Type 1 writes a sentence with the corrected word highlighted, followed by a
 * chip holding the user's own keyword. Type 2 writes a fixed question, followed by a chip holding
 * the suggested word. Each chip sets SearchUriBuilder.keyword to "qc" before asking the shared
 * SearchViewModel to search. Chip is a rounded button that switches to highlight colours while
 * pressed or selected.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.find.SearchResultBodyQcItemGson
import com.tencent.qqmusiclite.fragment.search.model.SearchViewModel

import app.res.StringRes
import app.ui.theme.SearchUriBuilder
import app.ui.style.AppTextStyles
import app.ui.style.highlightColor
import com.tencent.qqmusiclite.ui.theme.highlightTextColor
import app.ui.style.outlineColor
import app.ui.style.primaryTextColor

@Composable
fun ErrorCorrectContent(
    parentViewModel: SearchViewModel,
    keyword: String,
    qc: List<SearchResultBodyQcItemGson>
) {
    // first() throws on an empty list, so callers must pass at least one correction item.
    val item = qc.first()
    // Any type other than 1 or 2 renders nothing.
    when (item.type) {
        1 -> {
            Row(
                modifier = Modifier.padding(start = 15.dp, top = 17.dp, end = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val recommendedPattern = stringResource(id = StringRes.search_page_recommended)
                val stillSearchPattern =
                    stringResource(id = StringRes.search_page_still_search)
                // The highlight span covers exactly the corrected word because it is appended
                // right after the recommended pattern; for example, a 5-character pattern and the
                // word "abc" give start 5 and an exclusive end of 8.
                val start = recommendedPattern.length
                val end = item.word.length + start
                val annotatedString = buildAnnotatedString {
                    append(recommendedPattern + item.word + stillSearchPattern)
                    // highlight the corrected word inside the sentence
                    addStyle(
                        style = SpanStyle(color = MaterialTheme.colors.highlightColor),
                        start = start,
                        end = end
                    )
                }
                Text(text = annotatedString, style = AppTextStyles.boldBody())
                // This chip shows and searches the original keyword rather than the corrected
                // word, passing two false flags to search.
                Chip(text = keyword, onClick = {
                    SearchUriBuilder.keyword = "qc"
                    parentViewModel.search(keyword, false, false)
                })
            }
        }

        2 -> {
            Row(
                modifier = Modifier.padding(start = 15.dp, top = 9.dp, end = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val curText = "您找的是不是："
                Text(text = curText, style = AppTextStyles.boldBody())
                // Here the chip shows and searches the suggested word itself, through the
                // two-argument search call.
                Chip(text = item.word, onClick = {
                    SearchUriBuilder.keyword = "qc"
                    parentViewModel?.search(item.word, false)
                })
            }
        }

        else -> {}
    }
}

@Composable
fun Chip(
    text: String,
    selected: Boolean = false,
    onClick: () -> Unit,
    textStyle: TextStyle = AppTextStyles.labelLarge()
) {
    // remember keeps one interaction source across recompositions, and clickable reports into it,
    // so isPressed tracks touches on this chip.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // A chip that is pressed or selected gets the highlight background and highlight text colour.
    // Otherwise it keeps the outline background and the caller's text style unchanged.
    val background =
        if (!isPressed && !selected) {
            MaterialTheme.colors.outlineColor
        } else {
            MaterialTheme.colors.highlightColor
        }
    val style =
        if (!isPressed && !selected) {
            textStyle
        } else {
            textStyle.copy(color = MaterialTheme.colors.highlightTextColor)
        }
    // clip comes before clickable and background, so both the touch area and the fill follow the
    // rounded shape, and the padding sits inside the fill. With indication set to null, the colour
    // change is the only feedback when the chip is pressed.
    Box(
        modifier = Modifier
            .height(27.dp)
            .clip(RoundedCornerShape(13.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .background(background)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, style = style)
    }
}
