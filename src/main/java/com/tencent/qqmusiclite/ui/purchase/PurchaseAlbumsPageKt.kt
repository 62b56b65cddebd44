/*
 * Renders a page of purchased digital albums: a count header, one row per album, an empty-state
 * message, a network-error view and a loading spinner. purchaseAlbumsPage picks what to show from
 * isLoaded, isRefreshError and items. Its Column lays out either the empty message or the lazy
 * list, and a centred overlay drawn after the Column puts the error view or the spinner on top.
 * playAllLine supplies the header row with the plural album count, and a tapped row reports its
 * list index through onItemClicked.
 */
package com.tencent.qqmusiclite.ui.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.R
import app.data.entity.DigitalAlbum
import com.tencent.qqmusiclite.ui.digitalAlbumItem
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.LazyColumn2
import app.ui.style.accentColor
import app.ui.style.hintColor
import app.ui.style.onSurfaceColor
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

/**
 * Header row for the album list; count is passed once to choose the plural form and again as the
 * format argument, so the text always shows the same number that chose the form.
 */
@Composable
fun playAllLine(count: Int) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 14.dp, bottom = 7.dp)
            .padding(horizontal = 15.dp),
    ) {
        val (countText) = createRefs()
        Text(
            text = Resource.getQuantityString(
                R.plurals.qq_music_digital_album_count,
                count,
                count,
            ),
            modifier = Modifier.constrainAs(countText) {
                // The text is constrained only to the parent's vertical centre, so the row's
                // height comes from the text plus the 14 dp top and 7 dp bottom padding.
                centerVerticallyTo(parent)
            },
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun purchaseAlbumsPage(
    isLoaded: Boolean,
    items: List<DigitalAlbum>,
    onItemClicked: (Int) -> Unit,
    isRefreshError: Boolean = false,
    onRetry: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0f, 0f, 0f, 0.04f),
                        MaterialTheme.colors.accentColor,
                    ),
                    endY = if (MaterialTheme.colors.isLight) {
                        40f
                    } else {
                        0f
                    },
                ),
            ),
    ) {
        Column {
            // Once loaded without a refresh error, this branch shows only the empty-purchase
            // message; the list in the else branch is composed whenever isLoaded is false or a
            // refresh error occurred.
            if (isLoaded && !isRefreshError) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                    ) {
                        Text(
                            text = stringResource(R.string.qq_music_purchase_album_empty),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = MaterialTheme.colors.hintColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            } else {
                LazyColumn2 {
                    item {
                        // The header item is always added but stays empty when there are no
                        // albums, so the count line never reads zero.
                        if (items.isNotEmpty()) {
                            playAllLine(count = items.size)
                        }
                    }
                    items.forEachIndexed { index, album ->
                        // Extra space below the last album
                        var bottomPadding = 0.dp
                        // Only the last album gets 70 dp of bottom space; with 3 albums, only
                        // index 2 is padded.
                        if (index == items.size - 1) {
                            bottomPadding = 70.dp
                        }
                        item {
                            // The clickable has a null indication, so taps show no ripple;
                            // remember keeps one interaction source per row across recompositions.
                            digitalAlbumItem(
                                Modifier
                                    .padding(bottom = bottomPadding)
                                    .padding(horizontal = 15.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        // Reports the position in items rather than the album
                                        // itself, so the caller must index into the same list it
                                        // passed in.
                                        onItemClicked(index)
                                    },
                                album,
                            )
                        }
                    }
                }
            }
        }
        // These views are drawn after the Column, so they sit on top of the list; a refresh error
        // takes precedence over the loading spinner.
        if (isRefreshError) {
            BoxWithConstraints(
                modifier = Modifier.align(Alignment.Center),
            ) {
                NetworkErrorView(onClick = onRetry)
            }
        } else if (items.isEmpty() && !isLoaded) {
            // The spinner shows only while nothing is loaded and items is empty; once items arrive
            // it is hidden even if isLoaded is still false.
            BoxWithConstraints(
                modifier = Modifier.align(Alignment.Center),
            ) {
                Loading()
            }
        }
    }
}
