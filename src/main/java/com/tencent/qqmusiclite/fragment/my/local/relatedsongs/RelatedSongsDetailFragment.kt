/*
 * Shows the local songs that share a singer or album with one song, followed by a header that
 * opens more of that singer's or album's songs. onCreate copies the fragment arguments into a
 * fragment-scoped RelatedSongsDetailViewModel and then starts the album-name lookup and the load,
 * all before the ComposeView exists. SongRelatedDetailPage reads all list state from that view
 * model and sends play, select, action-sheet and delete events back to it. The fragment observes
 * removedSong to ask before deleting a file, and observes refreshSignal to close the page once
 * presentedData is empty.
 */
package com.tencent.qqmusiclite.fragment.my.local.relatedsongs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.res.StringRes
import app.dialog.ButtonParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.LocalActivity
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import app.navigation.openAlbum
import app.navigation.openSinger
import app.ui.style.accentColor
import app.ui.style.backgroundColor
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongs
import com.tencent.qqmusiclite.fragment.search.searchresult.SearchItemsHeader
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.widget.TitleBarWithShadow
import com.tencent.qqmusiclite.ui.widget.localMusicTopBar
import com.tencent.qqmusiclite.ui.widget.PageContainer
import com.tencent.qqmusiclite.util.OfflineModeHelper

class RelatedSongsDetailFragment : BaseDetailFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance is reused across view
     * recreation and configuration changes.
     */
    val viewModel: RelatedSongsDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments nothing is assigned and the view model keeps its own defaults. A
        // missing keyword becomes "", and a missing song info stays null.
        arguments?.let {
            viewModel.listType = it.getInt("BUNDLE_STATE")
            viewModel.queryKey = it.getString("BUNDLE_KEY_WORD", "")
            viewModel.localSongInfo = it.getParcelable<LocalSongInfo>("BUNDLE_KEY_SONGINFO")
            viewModel.needsReload = it.getBoolean("direct_play")
        }
        // Both calls come after the argument fields are assigned, so anything they read from those
        // fields sees the passed values.
        viewModel.updateAlbumName()
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme and the two composition locals wrap the page because SongRelatedDetailPage
        // reads LocalActivity and LocalFragment for navigation and the action sheet.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    CompositionLocalProvider(
                        LocalActivity provides requireActivity(),
                        LocalFragment provides this@RelatedSongsDetailFragment
                    ) {
                        SongRelatedDetailPage(viewModel)
                    }
                }
            }
        }
    }

    /**
     * Clears the view model's loading flag only when the base fragment reports that the enter
     * animation has finished.
     */
    override fun onEnterAnimationEnd() {
        viewModel.loading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so both observers are dropped with the view and registered
        // again when the view is recreated.
        viewModel.removedSong.observe(viewLifecycleOwner) {
            showDeleteSongDialog(it)
        }
        viewModel.refreshSignal.observe(viewLifecycleOwner) {
            // Leave the page once no songs are left to show
            if (it.take() != null) {
                if (viewModel.presentedData.isEmpty()) {
                    navigateBack()
                }
            }
        }
    }

    /**
     * A null song shows no dialog. Cancel and confirm both dismiss the dialog, so
     * onDismissListener runs either way. Confirm also calls onSongSelected with true, and the page
     * closes if the list is then empty.
     */
    fun showDeleteSongDialog(songInfo: SongInfo?) {
        if (songInfo != null) NormalDialogFragment(
            Resource.getString(StringRes.qqmusic_local_delete_file_dialog_title),
            negativeParam = ButtonParam(
                text = Resource.getString(StringRes.qqmusic_local_delete_file_btn_cancel),
                click = { it.dismissAllowingStateLoss() }
            ),
            positiveParam = ButtonParam(
                text = Resource.getString(StringRes.qqmusic_local_delete_file_btn_ok),
                click = {
                    it.dismissAllowingStateLoss()
                    viewModel.onSongSelected(songInfo, true)
                }
            ),
            onDismissListener = {
                if (viewModel.presentedData.isEmpty()) {
                    navigateBack()
                }
            }
        ).showSafely(parentFragmentManager)
    }
}

/**
 * Lays out a status bar, a title bar showing vm.albumName, and a lazy list. The list holds a top
 * spacer, a play-all bar, one row per song in presentedData, and an optional related header chosen
 * by vm.listType. A bottom spacer ends it.
 */
@Composable
fun SongRelatedDetailPage(
    vm: RelatedSongsDetailViewModel,
) {
    val localActivity = LocalActivity.current
    val localFragment = LocalFragment.current
    // The accent color fills the column behind the content, while the status bar strip gets the
    // background color.
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colors.accentColor)
    ) {
        StatusBar(color = MaterialTheme.colors.backgroundColor)
        TitleBarWithShadow(title = vm.albumName)
        // PageContainer chooses the loading hint, the empty hint or this content from
        // vm.pageState.
        PageContainer(
            pageState = vm.pageState,
            loadingHintText = stringResource(id = R.string.qqmusic_loading_text),
            emptyHintText = stringResource(id = R.string.qqmusic_local_music_empty),
            content = {
                LazyColumn {
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    // The select button passes a new ArrayList copied from presentedData, so the
                    // operator screen gets a snapshot rather than the view model's list.
                    item {
                        // The "play all" title shows the count of presentedData, so it changes as
                        // songs are deleted from the list.
                        localMusicTopBar(
                            title = stringResource(id = R.string.qq_music_play_all, vm.presentedData.size),
                            icon = R.drawable.play_me,
                            onTitleClick = {
                                vm.playAll()
                            },
                            showSelect = true,
                            showSort = false,
                            onSelectClick = {
                                localFragment.navigateToOperatorSongs(
                                    from = 5,
                                    songList = ArrayList(vm.presentedData)
                                )
                            }
                        )
                    }
                    // Row index and song go to playLocalSong together, so the view model sees the
                    // tapped position in presentedData.
                    itemsIndexed(vm.presentedData) { index, song ->
                        songItem(
                            modifier = Modifier.height(59.dp),
                            song = song,
                            onEvent = { action, _ ->
                                // 9 opens the song's action sheet once the offline-mode check passes
                                when (action) {
                                    // For example, tapping the third row calls playLocalSong(2,
                                    // song).
                                    8 -> vm.playLocalSong(index, song)
                                    9 -> {
                                        // The offline check uses the last recorded activity, and a
                                        // null there drops the tap silently. The sheet itself is
                                        // built on the composition's LocalActivity.
                                        val activity = BaseActivity.getLastRef().get()
                                        if (activity != null) {
                                            OfflineModeHelper.checkOfflineMode(activity) {
                                                val sheet = PlayListActionSheet(localActivity, song, localActivity)
                                                // Deleting from the sheet removes the song through
                                                // onSongSelected with false as the second argument,
                                                // then closes the sheet itself.
                                                sheet.deleteFun = {
                                                    vm.onSongSelected(song, false)
                                                    sheet.dismiss()
                                                }
                                                // deleteFun is assigned before show(), so a delete
                                                // chosen from the sheet always goes through the view
                                                // model.
                                                sheet.show()
                                            }
                                        }
                                    }
                                }
                            },
                            preStartPadding = 15.dp,
                            preEndPadding = 15.dp
                        )
                    }
                    // Separates the song rows from the related header, or from the bottom spacer
                    // when no header is added.
                    item {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    // 4: songs related by singer, 5: songs related by album
                    when (vm.listType) {
                        4 -> {
                            // A null or blank singer name adds no header row. The header text uses
                            // vm.queryKey, but the click opens the singer by name with id 0L.
                            val singer = vm.localSongInfo?.singer
                            if (!singer.isNullOrBlank()) {
                                item {
                                    Box(modifier = Modifier.clickable {
                                        // The click is reported before navigation starts.
                                        ReportHelper.safeClickReport(1003944)
                                        localActivity.openSinger(0L, singer)
                                    }) {
                                        SearchItemsHeader(stringResource(id = R.string.listen_singer_other_songs, vm.queryKey))
                                    }
                                }
                            }
                        }
                        5 -> {
                            // albumId is captured here, so the click lambda opens the album id
                            // that was present when the list was composed.
                            val albumId = vm.localSongInfo?.albumId
                            // The album header needs a real album id (non-null and non-zero) and
                            // the view model's needsMoreSongs flag. Otherwise no header row is
                            // added.
                            if (albumId != null && albumId != 0L && vm.needsMoreSongs) {
                                item {
                                    Box(modifier = Modifier.clickable {
                                        // The click is reported before the album page opens.
                                        ReportHelper.safeClickReport(1003943)
                                        localActivity.openAlbum(albumId)
                                    }) {
                                        SearchItemsHeader(stringResource(id = R.string.listen_album_other_songs))
                                    }
                                }
                            }
                        }
                    }
                    // Any listType other than 4 or 5 adds no header, and this spacer follows the
                    // 20 dp spacer directly.
                    item {
                        Spacer(modifier = Modifier.height(60.dp))
                    }
                }
            }
        )
    }
}
