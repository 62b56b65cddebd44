/*
 * Builds the download-queue screen in Jetpack Compose from state the caller supplies, and reports
 * every user action back through callbacks without changing any state itself. DownLoadPage stacks
 * a title bar, an optional start-or-pause-all bar and either an empty message or a lazy list of
 * rows made by downloadItem. Each row reads the task's status, sizes and speed during composition,
 * so new values appear only when the caller recomposes. getDownloadStatusText supplies the status
 * line for rows that show no progress bar, and topTitle draws the back button and centred title.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import com.tencent.qqmusiclite.ui.titleTextSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.bitrate.util.SongDownloadTask
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.StatusBar
import app.ui.style.backgroundColor
import com.tencent.qqmusiclite.ui.theme.barGradientColor
import com.tencent.qqmusiclite.ui.theme.iconTintColor
import app.ui.style.primaryTextColor
import app.ui.style.secondaryTextColor
import com.tencent.qqmusiclite.ui.widget.NavigationBarShadow
import com.tencent.qqmusiclite.ui.widget.localMusicTopBar

/**
 * Screen entry point; the caller owns all flags and the task list, and the list index is the key
 * passed back by the item and more-menu callbacks.
 */
@Composable
fun DownLoadPage(
    showEmptyTip: Boolean,
    isPausedAll: Boolean,
    downloadTaskSongs: List<SongDownloadTask>,
    onFavSongPageClose: () -> Unit,
    onFavSongItemClicked: (Int) -> Unit,
    onStartOrPauseAll: () -> Unit,
    onSelectClicked: () -> Unit,
    onMoreMenuClicked: (Int, SongInfo) -> Unit,
) {
    // A Box is used so that the Loading overlay declared after the Column is drawn on top of it
    // rather than below it.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(MaterialTheme.colors.backgroundColor)
            .padding(top = 9.dp)
    ) {
        Column {
            StatusBar()
            topTitle { onFavSongPageClose() }
            // 全部下载/暂停
            if (downloadTaskSongs.isNotEmpty()) {
                // Both texts take the task count as a format argument, so with 3 tasks the label
                // reads the start-all or pause-all string filled with 3, depending on isPausedAll.
                var textTips: String
                var iconRes: Int
                if (isPausedAll) {
                    textTips = Resource.getString(R.string.qqmusic_download_start_all, downloadTaskSongs.size)
                    iconRes = R.drawable.icon_download_start_all
                } else {
                    textTips = Resource.getString(R.string.qqmusic_download_pause_all, downloadTaskSongs.size)
                    iconRes = R.drawable.icon_download_pause_all
                }
                // The gradient is only added in the light theme, but the trailing padding applies
                // to whichever branch is chosen, because it is attached to the result of the if
                // expression.
                val defaultModifier = if (MaterialTheme.colors.isLight) {
                    Modifier
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color(0f, 0f, 0f, 0.02f),
                                    MaterialTheme.colors.barGradientColor
                                )
                            )
                        )
                } else {
                    Modifier
                }.padding(
                    start = 15.dp,
                    top = 7.dp,
                    end = 14.dp
                )
                // Tapping the title runs start-or-pause-all, and the separate select action runs
                // onSelectClicked; the bar is omitted entirely when there are no tasks.
                localMusicTopBar(
                    modifier = defaultModifier,
                    icon = iconRes,
                    title = textTips,
                    onTitleClick = { onStartOrPauseAll() },
                    onSelectClick = { onSelectClicked() }
                )
            }
            // 内容
            when (showEmptyTip) {
                // When showEmptyTip is true the list is replaced by a centred message, even if
                // downloadTaskSongs still holds items.
                true -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.backgroundColor)
                    ) {
                        NavigationBarShadow()
                        Text(
                            text = Resource.getString(R.string.qqmusic_download_music_empty),
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colors.secondaryTextColor,
                            fontSize = 13.sp
                        )
                    }
                }
                else -> {
                    LazyColumn2(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.backgroundColor)
                    ) {
                        // The index is the task's position in downloadTaskSongs at this
                        // composition; both callbacks capture it, and the more-menu callback also
                        // passes the task's SongInfo.
                        itemsIndexed(downloadTaskSongs) { index, task ->
                            downloadItem(
                                modifier = Modifier.clickable { onFavSongItemClicked(index) },
                                task = task,
                                onMoreMenuClicked = { onMoreMenuClicked(index, task.songInfo) }
                            )
                        }
                    }
                }
            }
        }
        // This branch covers an empty list with no empty tip, which is treated as still loading;
        // when either condition fails, no spinner is drawn.
        if (downloadTaskSongs.isEmpty() && !showEmptyTip) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * One 59dp task row: file name, then either progress with speed and size or a status line, plus a
 * more button on the right. Never skipped: the task is the same object on each reload, and only a
 * rerun reads its changed status and sizes.
 */
@NonSkippableComposable
@Composable
fun downloadItem(
    modifier: Modifier,
    task: SongDownloadTask,
    onMoreMenuClicked: () -> Unit
) {
    // The caller's modifier comes first in the chain, so its click handler covers the whole
    // full-width 59dp row.
    var modifier_ = modifier
        .fillMaxWidth()
        .height(59.dp)
    ConstraintLayout(modifier = modifier_) {
        val (songName, more) = createRefs()
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(start = 15.dp, end = 70.dp)
                .constrainAs(songName) {
                    // Linking both start and end to the parent while the column wraps its width
                    // lets the padding and constraints decide where it sits horizontally.
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        ) {
            val fileName = task.getFileName()
            Text(
                text = fileName,
                color = MaterialTheme.colors.primaryTextColor,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Only status 10 shows the progress bar with speed and size details; every other
            // status falls through to the single status text line.
            if (task.getStatus() == 10) {
                // Progress is scaled so that 10000 fills the bar; for example, 2500 gives 0.25, or
                // a quarter of the width.
                val progress: Float = task.getProgress().toFloat() / 10000
                val color = Color(34, 213, 156)
                // Color(Int) reads the top byte as alpha, and copy then sets the alpha to 0.06.
                val backgroundColor: Color = Color(0x1A1A1A).copy(alpha = 0.06f)
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .padding(top = 2.dp),
                    color = color,
                    backgroundColor = backgroundColor
                )
                // The nested layout places the speed text at the left and the
                // downloaded-over-total text at the right on one line below the bar.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 3.dp)
                ) {
                    val (downloadSpeed, downloadProgress) = createRefs()
                    Text(
                        text = Util.formatSize(task.getSpeed(), 1) + "/S",
                        modifier = Modifier
                            .constrainAs(downloadSpeed) {
                                start.linkTo(parent.start)
                                centerVerticallyTo(parent)
                            },
                        color = MaterialTheme.colors.secondaryTextColor,
                        fontSize = 9.sp
                    )
                    Text(
                        text = QQMusicUtil.getStringByM(task.getDownloadedSize(), 2) + "/" +
                            QQMusicUtil.getStringByM(task.getTotalSize(), 2),
                        modifier = Modifier
                            .constrainAs(downloadProgress) {
                                end.linkTo(parent.end)
                                centerVerticallyTo(parent)
                            },
                        color = MaterialTheme.colors.secondaryTextColor,
                        fontSize = 9.sp
                    )
                }
            } else {
                // Rows that are not showing progress get a text-only status line from
                // getDownloadStatusText.
                Text(
                    getDownloadStatusText(task.getStatus()),
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .fillMaxWidth(),
                    color = MaterialTheme.colors.secondaryTextColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // 更多
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_ellipsis),
            contentDescription = "",
            modifier = Modifier
                .clickable { onMoreMenuClicked() }
                .size(30.dp)
                .constrainAs(more) {
                    // The more button is vertically centred and inset 16dp from the row's right
                    // edge, independent of the text column.
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, margin = 16.dp)
                },
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTintColor),
        )
    }
}

/**
 * Maps a status code to a display string. Status 0 gives the waiting text and 50 gives the error
 * text. Status 30 and any unmatched value, including negative or unknown codes, both give the
 * click-to-continue text. Status 10 never reaches this function from downloadItem, because that
 * case is handled earlier.
 */
private fun getDownloadStatusText(status: Int): String {
    return when (status) {
        0 -> {
            Resource.getString(R.string.qqmusic_download_waiting)
        }
        30 -> {
            Resource.getString(R.string.qqmusic_download_click_to_continue)
        }
        50 -> {
            Resource.getString(R.string.qqmusic_download_error)
        }
        else -> Resource.getString(R.string.qqmusic_download_click_to_continue)
    }
}

/**
 * Fixed 43dp header bar; its only interaction is the back icon, which calls onClosePage.
 */
@Composable
private fun topTitle(onClosePage: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .background(MaterialTheme.colors.backgroundColor)
    ) {
        val (back, title) = createRefs()
        // The back icon resource is chosen by the theme's isLight flag each time this recomposes.
        var icon = if (MaterialTheme.colors.isLight) {
            painterResource(id = R.drawable.title_back_white)
        } else {
            painterResource(id = R.drawable.title_back_black)
        }
        Image(
            painter = icon,
            contentDescription = "",
            modifier = Modifier
                .clickable { onClosePage() }
                .size(40.dp)
                .constrainAs(back) {
                    centerVerticallyTo(parent)
                }
                .padding(start = 10.dp)
        )
        Text(
            text = Resource.getString(R.string.qqmusic_downloading_title),
            modifier = Modifier
                .constrainAs(title) {
                    // The title is centred on the whole bar rather than the space after the back
                    // icon, so it stays in the middle of the screen.
                    centerTo(parent)
                },
            color = MaterialTheme.colors.primaryTextColor,
            fontSize = LocalDimens.current.titleTextSize,
            fontWeight = FontWeight.Bold
        )
    }
}
