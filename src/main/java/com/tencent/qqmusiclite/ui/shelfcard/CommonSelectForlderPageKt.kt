package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.CheckBoxCircle
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.shelfcard.cards.folderImage
import com.tencent.qqmusiclite.ui.statusBarHeight
import com.tencent.qqmusiclite.ui.theme.panelBackground
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.theme.textSecondary
import com.tencent.qqmusiclite.ui.theme.titleBarBackground

/**
 * 顶部标题
 *
 * The bar is 43 dp tall below a top padding equal to the status bar height, with 18 dp on each
 * side. isAllSelected switches the left label to the "head_no" text, so the same button acts as
 * select-all or clear-all.
 */
@Composable
fun topTitleForOperatorFolders(
    onNavigateUp: () -> Unit,
    isAllSelected: Boolean,
    onToggleAllSelect: () -> Unit,
    selectedIds: Set<Int>,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.titleBarBackground)
            .padding(top = statusBarHeight())
            .height(43.dp)
            .padding(horizontal = 18.dp)
    ) {
        val (selectAllRef, titleRef, closeRef) = createRefs()
        createHorizontalChain(selectAllRef, titleRef, closeRef)
        Text(
            text = stringResource(
                if (isAllSelected) R.string.music_list_edit_download_head_no else R.string.music_list_edit_download_head
            ),
            modifier = Modifier
                .constrainAs(selectAllRef) { centerVerticallyTo(parent) }
                .clickable(remember { MutableInteractionSource() }, null) { onToggleAllSelect() },
            color = MaterialTheme.colors.textSecondary,
            fontSize = 14.sp
        )
        // 有选中项时标题显示选中数量: {0, 2, 5} shows the count 3; an empty set keeps the plain title.
        val title = if (selectedIds.isNotEmpty()) {
            stringResource(R.string.qq_music_folder_select_count, selectedIds.size)
        } else {
            stringResource(R.string.music_list_operator)
        }
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) { centerVerticallyTo(parent) },
            style = TextStyle(
                color = MaterialTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = stringResource(R.string.back_close_txt),
            modifier = Modifier
                .constrainAs(closeRef) { centerVerticallyTo(parent) }
                .clickable(remember { MutableInteractionSource() }, null) { onNavigateUp() },
            color = MaterialTheme.colors.textSecondary,
            fontSize = 14.sp
        )
    }
}

/**
 * 文件夹行
 *
 * Each row gets 18 dp on each side and 5 dp above and below; a tap on the row or on the check
 * circle reports the row's index, and the caller decides the new state from its own selection.
 */
@Composable
fun songListItemForOper(
    modifier: Modifier = Modifier,
    index: Int,
    songList: FolderInfo,
    onSelected: (Int) -> Unit,
    isSelected: Boolean,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize()
            .clickable(remember { MutableInteractionSource() }, null) { onSelected(index) }
            .padding(horizontal = 18.dp, vertical = 5.dp)
    ) {
        val (checkRef, coverRef, textRef) = createRefs()
        CheckBoxCircle(
            isSelected,
            { onSelected(index) },
            Modifier.constrainAs(checkRef) { centerVerticallyTo(parent) }
        )
        // 没有封面地址时使用默认封面; the cover is fixed at 63 by 58 dp.
        folderImage(
            Modifier
                .constrainAs(coverRef) {
                    start.linkTo(checkRef.end, 10.dp)
                    centerVerticallyTo(parent)
                }
                .size(63.dp, 58.dp),
            if (songList.picUrl.isNullOrBlank()) R.drawable.default_folder_mid else songList.picUrl
        )
        Column(
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(coverRef.end, 10.dp)
                end.linkTo(parent.end, 10.dp)
                centerVerticallyTo(parent)
                width = Dimension.fillToConstraints
            }
        ) {
            // One line with ellipsis, so a long folder name cannot make the row taller than its
            // cover.
            Text(
                text = songList.name,
                color = MaterialTheme.colors.textPrimary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 15.sp)
            )
            // count picks the plural form and is also shown as text, with the owner's nickname.
            Text(
                text = Resource.getQuantityString(
                    R.plurals.qq_music_song_item_subtitle,
                    songList.count, songList.count.toString(), songList.nickName
                ),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.textSecondary,
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal)
            )
        }
    }
}

/**
 * Selection is tracked by list position: selectedIds holds indexes into folders, and onItemSelect
 * receives the index of the tapped row. The delete bar shows unless the list is empty; the delete
 * click stays wired with an empty selection, so onShowDialog handles that case itself.
 */
@Composable
fun commonSelectForlderPage(
    folders: List<FolderInfo>?,
    onItemSelect: (Int) -> Unit,
    selectedIds: Set<Int>,
    onShowDialog: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.panelBackground),
                    0f,
                    if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
    ) {
        Column(modifier = Modifier.align(Alignment.TopCenter)) {
            if (folders != null) {
                LazyColumn2(modifier = Modifier.padding(top = 20.dp).weight(471f)) {
                    folders.forEachIndexed { index, info ->
                        item {
                            folderListItem(Modifier, index, info, onItemSelect, selectedIds.contains(index))
                        }
                    }
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.textPrimary.copy(alpha = 0.05f)
            )
            if (folders?.size != 0) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(horizontal = 18.dp)
                        .weight(70f)
                        .fillMaxWidth()
                ) {
                    val deleteRef = createRef()
                    createHorizontalChain(deleteRef)
                    // 有选中项时删除按钮高亮
                    bottomButton(
                        modifier = Modifier.constrainAs(deleteRef) { top.linkTo(parent.top, 10.dp) },
                        icon = if (selectedIds.isNotEmpty()) R.drawable.ic_delete_highlight else R.drawable.ic_delete,
                        text = stringResource(R.string.delete),
                        onClick = { onShowDialog() },
                        textColor = if (selectedIds.isNotEmpty()) MaterialTheme.colors.textPrimary else MaterialTheme.colors.textSecondary
                    )
                }
            }
        }
        // An empty list is still loading: the caller starts with an empty list and leaves the
        // page once a load comes back empty. Drawn over the column.
        if (folders.isNullOrEmpty()) {
            BoxWithConstraints(modifier = Modifier.align(Alignment.TopCenter)) {
                Loading()
            }
        }
    }
}

/**
 * Forwards its arguments to songListItemForOper unchanged.
 */
@Composable
fun folderListItem(
    modifier: Modifier = Modifier,
    index: Int,
    info: FolderInfo,
    onSelected: (Int) -> Unit,
    selected: Boolean,
) {
    songListItemForOper(modifier, index, info, onSelected, selected)
}
