/*
 * Renders a multi-select album list for a delete screen: albums with circular checkboxes sit above
 * a divider and a bottom delete button, all over a faint vertical gradient. The caller owns the
 * selection state. Each row reports its index through itemSelected, and the caller passes the
 * chosen indices back in selectedMap, which drives the checkbox states and the delete button's
 * icon and text color. An error flag overlays a retry view, and with no error a null or empty list
 * overlays placeholder content.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.entity.Album
import com.tencent.qqmusiclite.ui.CheckBoxCircle
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.shelfcard.cards.folderImage
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.theme.pageGradientColor
import app.ui.style.primaryTextColor
import com.tencent.qqmusiclite.ui.theme.subTextColor

/**
 * Stateless page: selection is keyed by list position, so the caller must keep selectedMap aligned
 * with the order of albums.
 */
@Composable
fun commonSelectAlbumPage(
    albums: List<Album>?,
    itemSelected: (item: Int) -> Unit,
    selectedMap: Set<Int>,
    deleteClick: () -> Unit,
    isError: Boolean = false,
    errorRetry: () -> Unit = { },
) {
    Box(modifier = Modifier
        .fillMaxHeight()
        .fillMaxWidth()
        .background(
            brush = Brush.verticalGradient(
                listOf(
                    Color(0f, 0f, 0f, 0.04f),
                    MaterialTheme.colors.pageGradientColor
                ),
                endY = if (MaterialTheme.colors.isLight) 40f else 0f
            )
        )) {

        Column(
            modifier = Modifier
                .align(Alignment.Center)
        ) {
            if (albums != null) {
                // The list and the button row split the column's height by weight, 471 to 70, so
                // the list gets about 87 percent of it.
                LazyColumn2(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(471f)
                ) {
                    // Each album becomes its own item, and its position is the index reported on
                    // click and looked up in selectedMap.
                    albums.forEachIndexed { index, album ->
                        item {
                            albumItemForOper(index = index,
                                album = album,
                                itemSelected = { itemSelected(it) },
                                selected = selectedMap.contains(index))
                        }
                    }
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colors.primaryTextColor.copy(alpha = 0.05f)
            )

            // A null list also passes this check, because null is not equal to 0, so the button
            // row shows while albums is still null; only an empty list hides it.
            if (albums?.size != 0) {
                ConstraintLayout(
                    modifier = Modifier
                        .weight(70f)
                        .fillMaxWidth()
                ) {
                    val (delete) = createRefs()
                    // A packed chain of a single reference centers the delete button horizontally.
                    createHorizontalChain(delete, chainStyle = ChainStyle.Packed)

                    bottomButton(
                        modifier = Modifier.constrainAs(delete) {
                            top.linkTo(parent.top, 10.dp)
                        },
                        icon = if (selectedMap.isEmpty()) R.drawable.ic_delete else R.drawable.ic_delete_highlight,
                        text = stringResource(id = R.string.delete),
                        onClick = deleteClick,
                        textColor = if (!selectedMap.isEmpty()) MaterialTheme.colors.primaryTextColor else MaterialTheme.colors.subTextColor
                    )
                }
            }
        }

        // Drawn after the column inside the Box, so the error view is layered over the list rather
        // than replacing it.
        if (isError) {
            BoxWithConstraints(
                modifier = Modifier.align(Alignment.Center)
            ) {
                NetworkErrorView(
                    onClick = errorRetry
                )
            }
        } else {
            if (albums == null || albums.isEmpty()) {
                BoxWithConstraints(
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    // Centered over the page only when there is no error and the list is null or
                    // empty.
                    ComposableSingletons_CommonSelectAlbumPageKt.loadingContent(this)
                }
            }
        }
    }
}

@Composable
fun albumItemForOper(
    modifier: Modifier = Modifier,
    index: Int,
    album: Album,
    itemSelected: (item: Int) -> Unit,
    selected: Boolean,
) {

    val pandding18 = 18.dp
    val space5 = 5.dp
    // Remembered so the same interaction source survives recomposition; with indication null,
    // tapping the row shows no ripple.
    val interactionSource = remember { MutableInteractionSource() } // 创建 MutableInteractionSource

    ConstraintLayout(
        modifier = modifier

            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = interactionSource, // 传入 MutableInteractionSource
                indication = null,
                onClick = {
                    itemSelected(index)
                }
            )
            .padding(horizontal = pandding18, vertical = space5),
    ) {
        val (checkBox, cover, column) = createRefs()

        // The checkbox and the whole row both report the same index, so the caller's handler must
        // toggle rather than set.
        CheckBoxCircle(
            modifier = Modifier.constrainAs(checkBox) {
                centerVerticallyTo(parent)
            },

            checked = selected,
            onCheckedChange = {
                _ -> itemSelected(index)
            }
        ) // 复选框

        folderImage(
            modifier = Modifier
                .constrainAs(cover) {
                    start.linkTo(checkBox.end, 10.dp)
                    centerVerticallyTo(parent)
                }
                .size(width = 63.dp, height = 58.dp),
            imageUrl = album.logo.let {
                if (it.isNullOrBlank()) {
                    R.drawable.default_folder_mid
                } else {
                    it
                }
            }
        )

        Column(
            modifier = Modifier
                .constrainAs(column) {
                    start.linkTo(cover.end, 10.dp)
                    end.linkTo(parent.end, 10.dp)
                    centerVerticallyTo(parent)
                    // Stretches the text column to the space between the cover and the parent's
                    // end, so a long album name is cut with an ellipsis on one line.
                    width = Dimension.fillToConstraints
                }
        ) {
            //第一行专辑名称
            Text(
                album.name,
                color = MaterialTheme.colors.primaryTextColor,
                modifier = Modifier.align(Alignment.Start),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 15.sp)
            )
            // The plural form is picked by songNum, which is passed again as a format argument
            // along with the album name; for example, a songNum of 1 selects the "one" form of the
            // string.
            Text(
                Resource.getQuantityString(
                    R.plurals.qq_music_song_item_subtitle,
                    album.songNum,
                    album.songNum,
                    album.name
                ),
                color = MaterialTheme.colors.subTextColor,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.W400),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.Start),
            )
        }
    }


}
