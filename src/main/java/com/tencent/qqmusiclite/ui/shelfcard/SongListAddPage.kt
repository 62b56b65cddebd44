/*
 * Renders the screen for adding songs to a song list: a padded full-size background holding either
 * a lone create row or a lazy list with that create row first and one row per folder after it.
 * Taps go back to the caller through callbacks: the create row calls onCreateSongListClicked and
 * each folder row reports its position. The create song list view is composed whenever showCreate
 * is true. A separate title bar composable shows a centred title and a close label that calls
 * onPageClosed.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.ui.folderItem
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.playlist.createSongListView
import com.tencent.qqmusiclite.ui.statusBarHeight

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.textAccent
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.theme.titleBarBackground

@Composable
fun SongListAddPage(
    isEmpty: Boolean,
    songListItems: List<FolderInfo>,
    onItemClicked: (Int) -> Unit,
    showCreate: Boolean,
    createSongList: (FolderInfo) -> Unit,
    closeCreateSongListView: () -> Unit,
    onCreateSongListClicked: () -> Unit,
) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.pageBackground)
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 15.dp)
    ) {
        Column(
            modifier = Modifier
        ) {
            // isEmpty is a flag from the caller, not worked out from songListItems; when it is
            // true no folder rows are drawn at all, and the create row keeps the default click
            // indication, unlike the rows in the list branch.
            if (isEmpty) {
                Column(
                    modifier = Modifier
                        .padding(top = 10.dp)
                ) {
                    folderCreateItem(modifier = Modifier.clickable {
                        onCreateSongListClicked()
                    })
                }
            } else {
                LazyColumn2(
                    modifier = Modifier
                        .padding(top = 10.dp)
                ) {
                    // list rows are clickable without a ripple
                    item {
                        // remember keeps one interaction source for this item across
                        // recompositions; with indication set to null the tap gives no visual
                        // feedback.
                        folderCreateItem(modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onCreateSongListClicked()
                        })
                    }
                    // The index passed on is the position in songListItems, not in the lazy list,
                    // because the create row takes lazy item 0: tapping the fourth row shown calls
                    // onItemClicked(2).
                    songListItems.forEachIndexed { index, folderInfo ->
                        item {
                            folderItem(
                                modifier = Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onItemClicked(index) },
                                songList = folderInfo,
                            )

                        }
                    }
                }
            }

        }
    }
    // This sits outside the Box, so the background and 15dp padding above do not apply to it; it
    // gets the whole folder list as well as both callbacks.
    if (showCreate) {
        createSongListView(
            createSongList,
            closeCreateSongListView,
            songListItems
        )
    }
}

/**
 * Lays out a 63 by 58 dp add image from a drawable, with a one-line label to its right that ends
 * in an ellipsis when too long.
 */
@Composable
fun folderCreateItem(modifier: Modifier) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
    ) {
        // The ref named topTitle anchors the image and folderImage anchors the text, so read them
        // by what they are attached to.
        val (topTitle, folderImage) = createRefs()
        com.tencent.qqmusiclite.ui.shelfcard.cards.folderImage(
            Modifier
                .constrainAs(topTitle) {
                    centerVerticallyTo(parent)
                }
                .size(63.dp, 58.dp),
            R.drawable.add_song_to_new_folder
        )
        Text(
            text = stringResource(id = R.string.local_message_createList),
            color = MaterialTheme.colors.textPrimary,
            style = TextStyle(
                fontSize = 15.sp
            ),
            modifier = Modifier.constrainAs(folderImage) {
                // The label starts 10dp after the image's end edge, and both are centred
                // vertically in the row.
                start.linkTo(topTitle.end, margin = 10.dp)
                centerVerticallyTo(parent)
                width = Dimension.fillToConstraints
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun topTitleAdd(onPageClosed: () -> Unit) {
    val statusBarHeight = statusBarHeight()
    // The background comes before the status bar padding, so it also covers the status bar area;
    // the 43dp height applies inside that padding. With a 24dp status bar, the bar is 67dp tall in
    // total.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.titleBarBackground)
            .padding(top = statusBarHeight)
            .height(43.dp)
            .padding(horizontal = 18.dp)
    ) {

        val (topClose, topTitle) = createRefs()


        Text(
            text = stringResource(id = R.string.folder_add), style = TextStyle(
                MaterialTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            ),
            modifier = Modifier.constrainAs(topTitle) {
                centerVerticallyTo(parent)
                centerHorizontallyTo(parent)
            }
        )

        Text(
            text = stringResource(id = R.string.back_close_txt),
            style = TextStyle(
                MaterialTheme.colors.textAccent,
                fontSize = 14.sp
            ),
            modifier = Modifier
                .clickable { onPageClosed() }
                .constrainAs(topClose) {
                    // Pinned to the end edge inside the 18dp horizontal padding, while the title
                    // is centred on the whole bar and so does not shift with the close label's
                    // width.
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
        )
    }

}
