/*
 * Shows a Compose page for adding songs to one of the user's song lists. onCreateView reads the
 * songs from the arguments, starts a login check, and sets Compose content that passes the songs
 * to the view model and renders page. page feeds the view model's folder state and actions into
 * SongListAddPage and closes itself once adding starts. onResume reloads the song lists each time
 * the fragment resumes.
 */
package com.tencent.qqmusiclite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.ui.shelfcard.SongListAddPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleAdd
import com.tencent.qqmusiclite.ui.toDensity
import com.tencent.qqmusiclite.ui.theme.AppTheme
import app.di.UseCaseProvider
import app.res.ScreenDimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SongListAddFragment : BaseDetailFragment() {

    companion object

    private val viewModel by viewModels<SongListAddViewModel>()

    var songList: List<SongInfo> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())
        // The minibar is shown only when the host is one of these two activities; other hosts are
        // left as they are.
        when (val navigationActivity = activity) {
            is MainActivity -> navigationActivity.setMinibarVisibility(true, true)
            is DetailsActivity -> navigationActivity.setMinibarVisibility(true, true)
        }
        // 获取传入的歌曲列表
        val arguments = arguments
        // If the key is missing, songList keeps its current value, which starts out as an empty
        // list.
        if (arguments != null && arguments.containsKey("SONG_LIST")) {
            songList = arguments.get("SONG_LIST") as List<SongInfo>
        }
        // 添加到歌单前先登录
        val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
        lifecycleScope.launch(Dispatchers.Main) {
            // If the user is already logged in, nothing happens here and the lists come from
            // onResume. Otherwise a successful login reloads them and a failed one leaves the
            // page.
            if (!accountManager.checkLoginInBackground()) {
                val obj = accountManager.login()
                if (obj.isSuccess) {
                    viewModel.refreshSongLists()
                } else {
                    navigateBack()
                }
            }
        }
        view.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                    LocalDensity provides requireContext().toDensity()
                ) {
                    // This runs on every recomposition of this block, so the view model always
                    // gets the fragment's current songList before page reads it.
                    viewModel.songs = songList
                    page(viewModel) { navigateBack() }
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // This runs on the first show and on every return to the fragment.
        viewModel.refreshSongLists()
    }

}

@Composable
private fun page(
    viewModel: SongListAddViewModel,
    backAction: () -> Unit
) {
    Scaffold(
        topBar = {
            topTitleAdd(onPageClosed = { backAction() })
        }
    ) {
        SongListAddPage(
            isEmpty = viewModel.emptyFolderList,
            songListItems = viewModel.folderList,
            onItemClicked = { viewModel.addSong(it) },
            showCreate = viewModel.createViewShown,
            createSongList = { viewModel.createSongListAndAddSongs(it) },
            closeCreateSongListView = { viewModel.hideCreateSongListView() },
            onCreateSongListClicked = { viewModel.showCreateSongListView() },
        )
        // The check runs during composition. As soon as the view model sets addingSongs, the page
        // closes through the fragment's navigateBack.
        if (viewModel.addingSongs){
            backAction()
        }
    }
}
