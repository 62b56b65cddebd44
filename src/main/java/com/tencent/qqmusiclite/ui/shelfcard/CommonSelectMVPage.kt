/*
 * Builds a Compose screen for picking MV entries from a list and deleting them. It has a top bar
 * with a select-all toggle, a title or selection count and a close text, then a scrolling list of
 * checkable rows and a bottom delete button. No selection state is held here: callers pass in sets
 * of list indexes, and every tap goes back to them as an index or a callback (onItemSelect,
 * invertSelectAllSong, onDelete, onPageClosed). The caller must update the set and recompose.
 * commonSelectMVPage draws one mvItemForOper row per entry, and topTitleForOperatorMV stands on
 * its own, so nothing here keeps its selectedMap in step with the page's selectedIds.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.tencent.qqmusiclite.R
import app.favorite.mv.MvFavorDto.MvDetail
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.primaryContent
import com.tencent.qqmusiclite.ui.theme.secondaryContent
import com.tencent.qqmusiclite.ui.theme.titleBarBackground
import com.tencent.qqmusiclite.ui.CheckBoxCircle
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.widget.mv.isFreeType

/**
 * Full-size page whose checkbox state comes only from selectedIds, which holds row positions, and
 * whose taps are all forwarded. The page never changes the set itself.
 */
@Composable
fun commonSelectMVPage(
    mvList: List<MvDetail>?,
    onItemSelect: (Int) -> Unit,
    selectedIds: Set<Int>,
    onDelete: () -> Unit
) {
    // The backdrop fades from a 4% black tint into pageBackground. In the light theme the fade
    // runs over the first 40 px. In the dark theme endY is 0, so the start and end of the gradient
    // coincide.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackground),
                    endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        Column(modifier = Modifier.align(Alignment.Center)) {
            // A null mvList leaves out the list entirely, but the divider below is still drawn.
            mvList?.let {
                // The weights share the column height between the list and the delete bar when
                // both are present. The list gets 471 of 541 parts (about 87%) and the bar gets 70
                // parts (about 13%).
                LazyColumn2(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(471f)
                ) {
                    // Selection is keyed by list position, not by entry. selectedIds must be
                    // cleared or remapped whenever mvList changes order or length, or checks land
                    // on other rows.
                    mvList.forEachIndexed { i, mv ->
                        item {
                            // Each row gets its position i, so a tap reports i back to
                            // onItemSelect. The checked flag is read again from selectedIds on
                            // every recomposition.
                            mvItemForOper(
                                index = i,
                                item = mv,
                                onItemSelected = { onItemSelect(it) },
                                checked = selectedIds.contains(i)
                            )
                        }
                    }
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.primaryContent.copy(alpha = 0.05f)
            )
            // An empty list hides the delete bar, so there is nothing to delete.
            if (mvList?.size != 0) {
                ConstraintLayout(modifier = Modifier
                    .padding(horizontal = 18.dp)
                    .weight(70f)
                    .fillMaxWidth()) {
                    // The single-element chain with Spread style centres the delete button
                    // horizontally within the 18dp side padding.
                    val (rfCroup) = createRefs()
                    createHorizontalChain(rfCroup, chainStyle = ChainStyle.Spread)
                    // onDelete fires even with nothing selected. Only the icon and text colour
                    // change with selection.
                    val isRemoveCheck = selectedIds.isNotEmpty()
                    val removePicId =
                        if (isRemoveCheck) R.drawable.ic_delete_highlight else R.drawable.ic_delete
                    val removeTxt = stringResource(id = R.string.delete)
                    val quickColor =
                        if (isRemoveCheck) MaterialTheme.colors.primaryContent else MaterialTheme.colors.secondaryContent
                    // With an empty selection this shows the plain icon in secondaryContent
                    // colour. With one or more picks it shows the highlighted icon in
                    // primaryContent colour. The same onDelete fires either way.
                    bottomButton(
                        modifier = Modifier.constrainAs(rfCroup) {
                            // Places the button 10dp below the top of the bar.
                            top.linkTo(parent.top, margin = 10.dp)
                        }, icon = removePicId, text = removeTxt, onClick = { onDelete() }, textColor = quickColor
                    )
                }
            }
        }
        if (mvList.isNullOrEmpty()) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
            }
        }
    }

}


/**
 * One row with a circular checkbox on the left and a name line and source line to its right. The
 * clickable has no ripple indication. The remembered MutableInteractionSource keeps the same
 * instance across recompositions instead of making a new one each time.
 */
@Composable
fun mvItemForOper(
    modifier: Modifier = Modifier,
    index: Int,
    item: MvDetail,
    onItemSelected: (Int) -> Unit,
    checked: Boolean
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Row tap and checkbox tap both report the same index. The caller toggles
                // membership, and the checkbox only mirrors selectedIds.
                onItemSelected(index)
            }
            .padding(horizontal = 18.dp, vertical = 11.5.dp)
    ) {
        // The text column starts 10dp after the checkbox, stops 10dp before the row end and uses
        // fillToConstraints width. This bounds its width, so a long mvName is cut to one
        // ellipsized line instead of pushing past the row.
        val (seatCheck, textGroup) = createRefs()
        CheckBoxCircle(
            checked = checked,
            onCheckedChange = {
                onItemSelected(index)
            },
            modifier = Modifier.constrainAs(seatCheck) {
                // The checkbox is centred vertically against the row, so it stays aligned whatever
                // height the two text lines take.
                centerVerticallyTo(parent)
            }
        )
        Column(modifier = Modifier.constrainAs(textGroup) {
            start.linkTo(seatCheck.end, margin = 10.dp)
            end.linkTo(parent.end, margin = 10.dp)
            centerVerticallyTo(parent)
            width = Dimension.fillToConstraints
        }) {
            ////  MV名
            Text(
                text = item.mvName,
                modifier = Modifier.align(Alignment.Start),
                color = MaterialTheme.colors.primaryContent,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 15.sp)
            )

            //来自
            val from = if (!item.type.isFreeType()) {
                "来自 ${item.uploaderNick}"
            } else {
                item.singerName
            }
            // from is the uploader nick after the literal prefix when isFreeType is false for
            // item.type. Otherwise it is the singer name alone. The line has no maxLines, so a
            // long value can wrap.
            Text(
                text = from, color = MaterialTheme.colors.secondaryContent,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .align(Alignment.Start),
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal)
            )
        }
    }
}

/**
 * Title bar for the selection page. The caller provides allSelected and selectedMap, and the bar
 * only shows them and reports taps.
 */
@Composable
fun topTitleForOperatorMV(
    onPageClosed: () -> Unit,
    allSelected: Boolean,
    invertSelectAllSong: () -> Unit,
    selectedMap: Set<Int>,
)
{
    val topPadding = statusBarHeight()
    // Background comes before the top padding, so titleBarBackground also fills the status bar
    // area. The 43dp height is applied after that padding, so the bar content gets 43dp below the
    // inset.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.titleBarBackground)
            .padding(top = topPadding)
            .height(43.dp)
            .padding(horizontal = 18.dp)
    ) {
        val (selectTxt, selectedSize, closeTxt) = createRefs()
        // SpreadInside pins the select-all text to the left edge and the close text to the right
        // edge, with the count text in the space between them.
        createHorizontalChain(selectTxt, selectedSize, closeTxt, chainStyle = ChainStyle.SpreadInside)

        // The label shows the "no" variant when everything is selected and the other variant
        // otherwise. A tap only calls invertSelectAllSong, so the label changes only when the
        // caller recomputes allSelected.
        val downloadTxt = if (allSelected)
            androidx.compose.ui.res.stringResource(id = R.string.music_list_edit_download_head_no)
        else
            androidx.compose.ui.res.stringResource(id = R.string.music_list_edit_download_head)
        androidx.compose.material.Text(
            text = downloadTxt,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { invertSelectAllSong() }
                .constrainAs(selectTxt) {
                    centerVerticallyTo(parent)
                },
            color = MaterialTheme.colors.secondaryContent,
            fontSize = 14.sp
        )
        // The title defaults to the operator string. Once any index is in selectedMap it becomes
        // the count format. For example, 3 entries format as qq_music_mv_select_count with 3.
        var actionText = stringResource(R.string.music_list_operator)
        if (selectedMap.isNotEmpty())
        {
            actionText = stringResource(R.string.qq_music_mv_select_count, selectedMap.size)
        }
        Text(text = actionText,
            Modifier.constrainAs(selectedSize) {
                centerVerticallyTo(parent)
            },
            style = TextStyle(
                color = MaterialTheme.colors.primaryContent,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            ))

        // Tapping the close text calls onPageClosed. Like the other header texts, it has no
        // ripple.
        androidx.compose.material.Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.back_close_txt),
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onPageClosed() }
                .constrainAs(closeTxt) {
                    centerVerticallyTo(parent)
                },
            color = MaterialTheme.colors.secondaryContent,
            fontSize = 14.sp
        )
    }
}
