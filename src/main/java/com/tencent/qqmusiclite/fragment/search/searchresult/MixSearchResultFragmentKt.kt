/*
 * Provides three stateless composables for a search result section: a header caption, a
 * right-aligned footer of text plus arrow icon that runs a callback when tapped, and a play-all
 * button. The play-all button hosts a view-binding layout through AndroidView rather than drawing
 * it in Compose. Callers pass the strings and callbacks.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult

import android.view.LayoutInflater
import android.view.View

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.tencent.qqmusiclite.R
import app.ui.binding.SearchPlaySongBinding
import app.ui.style.AppTextStyles
import app.ui.style.dividerColor

/**
 * A footer item of a search result section
 *
 * @param keyword the keyword that searched
 * @param clickable the click event
 */
@Composable
fun SearchItemsFooter(
    keyword: String,
    clickable: () -> Unit
) {
    // Padding comes before clickable, so the 15dp side and 25dp bottom margins lie outside the tap
    // area. The remembered interaction source survives recomposition.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, bottom = 25.dp)
            // clickable without a ripple indication
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = clickable
            ),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Because of the box's CenterEnd alignment, this row sits against the right edge,
        // vertically centred.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = keyword, style = AppTextStyles.dimmedTitleSmall())
            // The arrow is a fixed 20dp icon tinted with the theme divider colour.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_more_search),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.dividerColor),
            )
        }
    }
}

@Composable
fun SearchItemsHeader(
    title: String
) {
    // The header is a single caption in hint style, indented 15dp to line up with the footer, with
    // a 5dp gap below it.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = 15.dp, bottom = 5.dp),
        style = AppTextStyles.hintText(),
    )
}

@Composable
fun SearchPlayAllButton(
    onClick: (View) -> Unit
) {
    // The factory inflates the layout once. Update runs after creation and on recomposition,
    // binding the existing view again and replacing the container's click listener. Alpha 30 of
    // 255 keeps the container background faint.
    AndroidView(
        factory = { context -> SearchPlaySongBinding.inflate(LayoutInflater.from(context), null, false).root },
        update = { view ->
            val binding = SearchPlaySongBinding.bind(view)
            binding.container.setOnClickListener { onClick(it) }
            binding.container.background.alpha = 30
        }
    )
}
