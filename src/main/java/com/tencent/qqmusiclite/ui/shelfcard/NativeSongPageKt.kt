/*
 * Draws the song list for local or downloaded music and picks one of three views: a full-screen
 * scan view, the list, or a loading view. NativeSongPage reads the presented songs and search text
 * from BaseSongListViewModel, a loading flag from LocalMusicViewModel and scan tips from
 * LocalFileCacheManager's LiveData. From these it builds a lazy list with a search box, a top bar
 * or search hint, song rows, a footer and two empty-state layouts. Row events go back to the view
 * model for playback, or through an offline check to onSongAction, and the select action navigates
 * with the songs in a bundle. The other composables draw the Lottie scan and download animations
 * and a download status line.
 */
package com.tencent.qqmusiclite.ui.shelfcard

import com.tencent.qqmusiclite.ui.screenHeight
import com.tencent.qqmusiclite.ui.cornerRadius
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.ui.LottieUtils
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalMusicViewModel
import com.tencent.qqmusiclite.fragment.my.local.viewmodel.LocalSongViewModel
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import app.localalbum.scanner.LocalFileCacheManager
import ui.songlist.viewmodel.BaseSongListViewModel
import com.tencent.qqmusiclite.ui.theme.highlightTextColor
import com.tencent.qqmusiclite.ui.theme.pageBackground
import app.ui.style.secondaryTextColor
import com.tencent.qqmusiclite.ui.theme.tipTextColor
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.bottomBarHeight
import com.tencent.qqmusiclite.ui.favor.OnlineSearchButton
import com.tencent.qqmusiclite.ui.favor.HintText
import com.tencent.qqmusiclite.ui.favor.truncateTitle
import com.tencent.qqmusiclite.ui.search.DetailPageSearchBox
import com.tencent.qqmusiclite.ui.widget.LoadingViewFullScreen
import com.tencent.qqmusiclite.ui.widget.localMusicTopBar
import com.tencent.qqmusiclite.ui.widget.NavigationBarShadow
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOfflineInActivity

/**
 * isShowDownloaded switches strings, top bar options, the select source and the play report id
 * between downloaded and local songs. tipText is only used as the search box reportId.
 */
@Composable
fun NativeSongPage(
    vm: BaseSongListViewModel,
    localMusicViewModel: LocalMusicViewModel,
    naviController: NavController,
    toDownload: () -> Unit,
    onSongAction: (SongInfo) -> Unit = {},
    onSearch: (String) -> Unit = {},
    tipText: Int = 0,
    isShowDownloaded: Boolean = false,
    isShowDownloadStatus: Boolean = false,
    isShowFilterBtn: Boolean = false,
    scrollIndex: Int? = null
) {
    val songInfos = vm.presentedData
    val cornerRadius = LocalDimens.current.cornerRadius
    val maxHeight = LocalDimens.current.screenHeight
    val bottomHeight = bottomBarHeight()
    // The values derive from screen height. With screenHeight 800 and a bottom bar of 55:
    // searchTitleHeight is 658, imageHeight is (658 - 254) / 2 = 202 and songPageHeaderHeight is
    // (658 - 26) / 2 = 316. The two empty layouts below use these values as top padding in dp.
    val searchTitleHeight = maxHeight - 87 - bottomHeight
    val imageHeight = (searchTitleHeight - 76 - 178) / 2
    val songPageHeaderHeight = (searchTitleHeight - 26) / 2

    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.pageBackground)
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        val lazyListState = rememberLazyListState()
        // The navigation bar shadow is drawn only in a light theme.
        if (MaterialTheme.colors.isLight) {
            NavigationBarShadow()
        }
        // The tip is observed as state, so a new scan tip recomposes the scan view, and a null tip
        // is shown as an empty string.
        val scanTips by LocalFileCacheManager.scanTips.observeAsState()
        // The branches are checked in order. The scan view wins whenever status is requested for
        // local (not downloaded) songs, even while loading. The list needs both loading flags
        // false. Anything else shows the full-screen loading view.
        if (!isShowDownloaded && isShowDownloadStatus) {
            FullScanningView(scanTips ?: "")
        } else if (!vm.isLoading && !localMusicViewModel.getLoading()) {
            val hintText =
                if (isShowDownloaded) R.string.qqmusic_download_music_empty else R.string.qqmusic_local_music_empty
            LazyColumn2(Modifier.clip(RoundedCornerShape(cornerRadius)), lazyListState, 4) {
                // Read so a bump rebuilds the rows when the local songs are refilled in place.
                (vm as? LocalSongViewModel)?.refreshCount
                // Filled with the presented song count, so 30 songs put 30 into the play-all
                // title.
                val formatPlayAll = GlobalContext.context.getString(R.string.qq_music_play_all, songInfos.size)
                // The search box is hidden only when there are no songs and no search text, so a
                // search that empties the list keeps the box for editing the query.
                if (songInfos.isNotEmpty() || vm.searchInput.isNotEmpty()) {
                    item {
                        DetailPageSearchBox(
                            placeholderString = stringResource(R.string.search_favor_song_text),
                            searchableViewModel = vm,
                            listState = lazyListState,
                            reportId = tipText
                        )
                    }
                }
                if (songInfos.isNotEmpty()) {
                    item {
                        // With no search text this row shows an optional scan notice and the top
                        // bar; with search text it shows a hint that repeats the query.
                        if (vm.searchInput.isNullOrEmpty()) {
                            Column {
                                if (!isShowDownloaded && isShowFilterBtn) {
                                    // Only for local songs with isShowFilterBtn: an exposure
                                    // report is sent each time this row is composed, then the scan
                                    // notice is shown.
                                    ClickExpoReport(5002413, 1).report()
                                    IncrementalScanView(
                                        stringResource(R.string.local_song_add_scanning),
                                        Modifier.padding(top = 10.dp, bottom = 10.dp)
                                    )
                                }
                                // Downloaded pages get no icon and no view-by or sort options.
                                // Tapping the title plays all. Select opens the operator screen
                                // with from = 6 for downloaded or 5 for local, plus a new
                                // ArrayList holding the current songs.
                                localMusicTopBar(
                                    icon = if (!isShowDownloaded) R.drawable.play_me else null,
                                    title = formatPlayAll,
                                    onTitleClick = { vm.playAll() },
                                    // view by and sort: the local songs tab (whose fragment provides their models)
                                    showViewBy = !isShowDownloaded,
                                    showSort = !isShowDownloaded,
                                    onSelectClick = {
                                        val from = if (isShowDownloaded) 6 else 5
                                        val songList = ArrayList<SongInfo>()
                                        songList.addAll(songInfos)
                                        naviController.navigateWithRightInAnim(
                                            R.id.operatorSongsFragment,
                                            bundleOf("from" to from, "SONG_LIST" to songList)
                                        )
                                    }
                                )
                            }
                        } else {
                            HintText(
                                Modifier
                                    .padding(horizontal = 15.dp)
                                    .padding(top = 11.dp, bottom = 4.dp)
                                    .height(17.dp),
                                stringResource(R.string.search_page_search_box_song_hint, vm.searchInput)
                            )
                        }
                    }
                    // index is the row's position in songInfos and is passed on to playLocalSong.
                    itemsIndexed(songInfos) { index, songInfo ->
                        songItem(
                            modifier = Modifier.height(59.dp),
                            song = songInfo,
                            singerAlbum = songInfo.isDownloaded(),
                            preStartPadding = 15.dp,
                            preEndPadding = 15.dp,
                            onEvent = { action, _ ->
                                // 8 plays the song, 9 passes it to onSongAction after the offline mode check
                                when (action) {
                                    // The click is reported before playback, and the report id
                                    // handed to playLocalSong depends only on isShowDownloaded.
                                    8 -> {
                                        ReportHelper.safeClickReport(1003939)
                                        vm.playLocalSong(index, songInfo, if (isShowDownloaded) 1003721 else 1003720)
                                    }
                                    9 -> {
                                        // The last activity reference can be empty; in that case
                                        // the action ends here and onSongAction is not called.
                                        val activity = BaseActivity.getLastRef().get() as BaseActivity?
                                        if (activity != null) {
                                            activity.checkOfflineInActivity { onSongAction(songInfo) }
                                        }
                                    }
                                }
                            }
                        )
                    }
                    // In the footer, search text gives an online search button for the same text;
                    // otherwise the show-all line names downloaded or local songs.
                    item {
                        if (vm.searchInput.isNotEmpty()) {
                            OnlineSearchButton { onSearch(vm.searchInput) }
                        } else {
                            val text = if (isShowDownloaded) {
                                stringResource(R.string.qqmusic_show_downloaded_songs)
                            } else {
                                stringResource(R.string.qqmusic_show_all_local_songs)
                            }
                            Text(
                                text,
                                Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                                color = MaterialTheme.colors.highlightTextColor,
                                fontSize = 11.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // Fixed 192dp space after the footer.
                    item {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(192.dp)
                        )
                    }
                } else if (vm.searchInput.isNotEmpty()) {
                    // When there are no songs but there is search text, the column is pushed down
                    // by imageHeight and holds a 100dp image, a hint with the shortened query and
                    // an online search button.
                    item {
                        Column(
                            Modifier
                                .fillMaxSize()
                                .padding(top = imageHeight.dp)
                        ) {
                            Image(
                                ImageVector.vectorResource(R.drawable.ic_online_search_icon),
                                "",
                                Modifier
                                    .size(100.dp)
                                    .align(Alignment.CenterHorizontally)
                            )
                            Text(
                                stringResource(
                                    R.string.search_page_search_box_song_empty_hint,
                                    truncateTitle(vm.searchInput)
                                ),
                                Modifier.align(Alignment.CenterHorizontally),
                                color = MaterialTheme.colors.secondaryTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                            OnlineSearchButton { onSearch(vm.searchInput) }
                        }
                    }
                } else {
                    // When there are no songs and no search text, the column is pushed down by
                    // songPageHeaderHeight and shows the empty hint for downloaded or local music.
                    item {
                        Column(
                            Modifier
                                .fillMaxSize()
                                .padding(top = songPageHeaderHeight.dp)
                        ) {
                            Text(
                                GlobalContext.context.getString(hintText),
                                Modifier.align(Alignment.CenterHorizontally),
                                color = MaterialTheme.colors.secondaryTextColor,
                                fontSize = 13.sp
                            )
                        }
                    }
                }
            }
        } else {
            // Shown while vm or localMusicViewModel reports loading, unless the scan view branch
            // was taken first.
            LoadingViewFullScreen(GlobalContext.context.getString(R.string.qqmusic_loading_text))
        }
    }
}

/**
 * A single centred row with a 27dp scan animation beside small tip text at 60% alpha, used above
 * the song list.
 */
@Composable
fun IncrementalScanView(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ScanLoadingAnim(Modifier.size(27.dp))
        Text(
            text,
            color = MaterialTheme.colors.tipTextColor.copy(alpha = 0.6f),
            fontSize = 11.sp
        )
    }
}

/**
 * Fills the available space and centres the scan animation above the tip text at 50% alpha.
 */
@Composable
fun FullScanningView(text: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScanLoadingAnim(Modifier.align(Alignment.CenterHorizontally))
        Text(
            text,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.tipTextColor.copy(alpha = 0.5f),
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun downloadStatusLine(downloadingCount: Int, isPaused: Boolean, toDownload: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .clickable { toDownload() }
            .fillMaxWidth()
            .height(42.dp)
    ) {
        var downloadTip = Resource.getQuantityString(
            R.plurals.qqmusic_downloading_songs_count,
            downloadingCount,
            downloadingCount
        )
        var iconRes = R.drawable.download_list_downloading_icon
        if (isPaused) {
            downloadTip = Resource.getQuantityString(
                R.plurals.qqmusic_download_songs_paused,
                downloadingCount,
                downloadingCount
            )
            iconRes = R.drawable.download_list_pause_icon
        }
        val (icon, text) = createRefs()
        // Paused shows a static 40dp icon, otherwise the looping download animation is shown; both
        // take the icon ref so the text can link to its end.
        if (isPaused) {
            Image(
                painterResource(iconRes),
                "",
                Modifier
                    .constrainAs(icon) { centerVerticallyTo(parent) }
                    .size(40.dp)
                    .padding(start = 10.dp)
            )
        } else {
            downloadingAnim(Modifier.constrainAs(icon) { centerVerticallyTo(parent) })
        }
        Text(
            downloadTip,
            Modifier.constrainAs(text) {
                // The text starts where the icon ends and is centred on the line's height.
                start.linkTo(icon.end)
                centerVerticallyTo(parent)
            },
            color = MaterialTheme.colors.secondaryTextColor,
            fontSize = 12.sp
        )
    }
}

@Composable
fun downloadingAnim(modifier: Modifier) {
    // The factory runs once, when the view is created. It loads the animation, halves its scale,
    // rewinds it to the start and plays it in a loop inside a 23dp slot.
    AndroidView(
        factory = { context ->
            LottieAnimationView(context).apply {
                LottieUtils.setLottieAnim(this, "downloading_data.json", true)
                scaleX = 0.5f
                scaleY = 0.5f
                progress = 0f
                playAnimation()
                loop(true)
            }
        },
        modifier = modifier
            .padding(start = 15.dp, end = 8.dp)
            .size(23.dp)
    )
}

@Composable
fun ScanLoadingAnim(modifier: Modifier) {
    // The file is chosen by the theme when the view is created; the factory captures it then and
    // does not run again on recomposition.
    val animFile = if (MaterialTheme.colors.isLight) {
        "lottie/scaning_anim_black.json"
    } else {
        "lottie/scaning_anim_white.json"
    }
    AndroidView(
        factory = {
            LottieAnimationView(it).apply {
                LottieUtils.setLottieAnim(this, animFile, true)
                scaleX = 0.5f
                scaleY = 0.5f
                progress = 0f
                playAnimation()
                loop(true)
            }
        },
        modifier = modifier.size(50.dp)
    )
}

/**
 * Holds a fixed item lambda that adds a 65dp spacer to a lazy list.
 */
object `ComposableSingletons$NativeSongPageKt` {

    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(65.dp))
    }
}
