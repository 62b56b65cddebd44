/*
 * Shows one pager page of newly published songs as a Compose screen inside a fragment. The
 * fragment gets its own NewSongViewModel, asks it to select a song in onCreate when selectedIndex
 * was set beforehand, and renders the view model's songs LiveData. When the view model reports an
 * error, a retry view asks it for songs again using selectedIndex. Otherwise NewSongTab lists a
 * play-all bar and one row per song, and sends row actions to the view model, an action sheet or
 * navigation. selectedIndex must be assigned before onCreate runs for the selection there to take
 * effect.
 */
package com.tencent.qqmusiclite.fragment.newsong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiclite.ui.theme.pageBackgroundColor
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView

class NewSongPublishPagerItem : BaseThemeFragment() {

    companion object

    /**
     * -1 means no index was chosen: onCreate then skips selection, but the retry callback still
     * passes the value unchanged, so a retry with nothing chosen sends -1 to requestNewSongs.
     */
    var selectedIndex = -1

    /**
     * viewModels() scopes the model to this fragment, so each pager item keeps its own song list
     * and error state; the model is created lazily on first access.
     */
    val viewModel: NewSongPublishFragment.NewSongViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The check runs only once here, so changing selectedIndex later does not reselect a song;
        // after this point only the retry callback reads it.
        if (selectedIndex != -1) {
            viewModel.selectSong(selectedIndex)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Gives every composable below that reads LocalDimens a ScreenDimens built
                    // from the view's current configuration.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(resources.configuration)) {
                        // observeAsState recomposes this content whenever songs emits; its value
                        // is null until the first emission, which NewSongTab then receives as an
                        // empty list.
                        val songsState = viewModel.songs.observeAsState()
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(color = MaterialTheme.colors.pageBackgroundColor),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            when {
                                // While an error is reported, the retry view replaces the whole
                                // list, so songs already loaded are not shown.
                                viewModel.hasError -> {
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        NetworkErrorView {
                                            viewModel.requestNewSongs(selectedIndex)
                                        }
                                    }
                                }
                                else -> {
                                    NewSongTab(
                                        songList = songsState.value ?: emptyList(),
                                        onMore = { type, arg ->
                                            // 8 plays the song at the given index, 9 opens its action sheet
                                            when (type) {
                                                // A non-Int arg falls back to index 0, so the first
                                                // song plays in that case.
                                                8 -> viewModel.playSongAt(
                                                    this@NewSongPublishPagerItem,
                                                    arg as? Int ?: 0
                                                )
                                                9 -> {
                                                    val index = arg as? Int ?: 0
                                                    // The sheet is built for the song at that index in
                                                    // the list as currently observed, with the same
                                                    // fallback to index 0.
                                                    PlayListActionSheet(
                                                        requireActivity(),
                                                        songsState.value?.getOrNull(index)!!,
                                                        this@NewSongPublishPagerItem
                                                    ).show()
                                                }
                                            }
                                        },
                                        playAll = {
                                            viewModel.playSongs(it)
                                        },
                                        selectPage = {
                                            NavHostFragment.findNavController(this@NewSongPublishPagerItem).navigateWithBottomInAnim(
                                                R.id.operatorSongsFragment,
                                                Bundle().apply {
                                                    // The songs are copied into a new ArrayList because
                                                    // putParcelableArrayList takes an ArrayList; with no
                                                    // songs observed yet, the key is left out and only
                                                    // "from" is put.
                                                    songsState.value?.let {
                                                        putParcelableArrayList("SONG_LIST", ArrayList<SongInfo>().apply { addAll(it) })
                                                    }
                                                    putInt("from", 4)
                                                })
                                        },
                                        currentSongId = viewModel.currentSongId
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes all data and actions as parameters, so it reaches the fragment only through the
     * callbacks it is given.
     */
    @Composable
    fun NewSongTab(
        songList: List<SongInfo>,
        onMore: ((Int, Any?) -> Unit)? = null,
        playAll: (List<SongInfo>) -> Unit,
        selectPage: () -> Unit,
        currentSongId: Long
    ) {
        LazyColumn2(titleInSmallViewUpItemNum = 1) {
            item {
                // The play callback captures songList from this composition, so play-all hands the
                // view model the list as last rendered, and songList.size is passed as the bar's
                // count.
                PlayAllBar({ playAll(songList) }, songList.size, selectPage)
            }
            // A row is marked selected when its song id equals currentSongId; for example, with
            // currentSongId 42 only rows whose info.id is 42 are highlighted, and if two rows
            // share that id both are.
            itemsIndexed(songList) { index, info ->
                songItem(
                    Modifier.height(59.dp),
                    info,
                    index,
                    onMore,
                    false,
                    selected = info.id == currentSongId,
                    preStartPadding = 15.dp,
                    preEndPadding = 13.dp
                )
            }
            // Bottom spacing below the last song
            item {
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
    }

}
