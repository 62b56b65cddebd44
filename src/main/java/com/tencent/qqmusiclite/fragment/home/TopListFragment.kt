/*
 * Shows a Compose screen of top lists under a status bar and title bar, backed by a view model
 * whose loading starts in onCreate. Setting the view model's loading state to true is deferred: if
 * an enter-animation listener is attached, it happens when the animation ends; otherwise onResume
 * does it, and the shared isSetAnimationListener flag decides which path applies. When an item's
 * play action fires, a GetTopList use case fetches that list's songs and plays them. Any request
 * still held from an earlier tap is cancelled before the new one starts.
 */
package com.tencent.qqmusiclite.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.data.entity.TopListInfo
import app.di.UseCaseProvider
import h.o.r.home.toplist.TopListViewModel
import app.player.ui.showMusicPlayer
import app.ui.style.accentColor
import app.ui.style.secondaryTextColor
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateToToplist
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.widget.TitleBar
import com.tencent.qqmusiclite.usecase.toplist.GetTopList
import androidx.navigation.Navigation

class TopListFragment : BaseDetailFragment() {
    
    companion object {}
    
    private val tag = "TopListFragment"
    
    val viewModel: TopListViewModel by viewModels()
    
    /**
     * Holds the most recently started play request so the next tap can cancel it; it stays null
     * until the first play tap.
     */
    var topListUseCase: GetTopList? = null
    
    override fun getPathID(): String = "23"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model starts loading here rather than in onCreateView, so it runs once per
        // fragment instance and not again each time the view is recreated.
        viewModel.loadTopList()
    }
    
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d(tag, "[onCreateAnimation]")
        // Both branches inside this block return, so the final return below is reached only for
        // exit transitions (enter is false).
        if (enter) {
            MLog.d(tag, "[setAnimationListener]")
            return try {
                // The flag is set before the animation loads so onResume skips its own
                // setLoadingState call; the catch resets it so that onResume still does the job if
                // loading the animation throws.
                isSetAnimationListener = true
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) = Unit
                        override fun onAnimationEnd(animation: Animation?) {
                            // Setting the loading state waits until the enter transition has fully
                            // played.
                            viewModel.setLoadingState(true)
                        }
                        override fun onAnimationRepeat(animation: Animation?) = Unit
                    })
                }
            } catch (e: Exception) {
                MLog.e("PlaylistDetail", e)
                isSetAnimationListener = false
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Builds ScreenDimens from the current configuration and makes it available
                    // through LocalDimens to every composable below.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(resources.configuration)) {
                        Column(
                            modifier = Modifier.background(MaterialTheme.colors.accentColor)
                        ) {
                            StatusBar(color = MaterialTheme.colors.secondaryTextColor)
                            TitleBar(
                                title = getString(R.string.toplist_fragment_title),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(45.dp),
                                onBack = {
                                    Navigation.findNavController(this@apply).navigateUp()
                                }
                            )
                            Box(modifier = Modifier.fillMaxSize()) {
                                // The item handler opens a top list by converting its id to Long,
                                // and audioPlay ignores its first argument and uses only
                                // selectedId. For example, tapping play on list 4 cancels any
                                // pending request, fetches list 4 and plays its songs.
                                TopListNew(
                                    vm = viewModel,
                                    handler = { item ->
                                        this@TopListFragment.navigateToToplist(item.id.toLong())
                                    },
                                    audioPlay = { _, selectedId ->
                                    if (topListUseCase != null) topListUseCase?.cancel()
                                    val _useCase = UseCaseProvider.topList
                                    _useCase.callback = object : GetTopList.GetTopListCallback {
                                        // On success the songs are played with selectedId passed
                                        // as the list id, and the player screen is opened.
                                        override fun onTopListLoaded(toplist: TopListInfo) {
                                            MLog.d("toplist_test", "TopList: ${toplist.id}")
                                            playSongs(toplist.songs, selectedId, true)
                                        }

                                        override fun onError(throwable: Throwable) {
                                            MLog.e("", "error", throwable)
                                            // A failure is logged and a banner shows the
                                            // network-error string; nothing is played and
                                            // topListUseCase still points at this request.
                                            BannerTips.showBannerTyped(requireActivity(), 1, Resource.getString(R.string.net_error))
                                        }
                                        
                                    }
                                        _useCase.invoke(GetTopList.GetTopListParam(selectedId))
                                        topListUseCase = _useCase
                                    },
                                    reload = {
                                        MusicPlayerHelper.getInstance().pause()
                                    },
                                )
                                // Because it comes after TopListNew inside the Box, this 10dp
                                // strip is drawn over the top edge of the list. Its gradient fades
                                // from 5% black to transparent, giving a shadow below the title
                                // bar.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(10.dp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                colors = listOf(
                                                    Color.Black.copy(alpha = 0.05f),
                                                    Color.Transparent
                                                )
                                            )
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // This exposure report is sent on every resume, including returns from other screens.
        ClickExpoReport(5000014, 1).report()
        // This is the fallback when no enter-animation listener was attached, for example when
        // there was no enter transition or loading it threw.
        if (!isSetAnimationListener) {
            viewModel.setLoadingState(true)
        }
    }

    /**
     * An empty songs list is skipped, since songs[0] throws IndexOutOfBoundsException on an empty list.
     */
    private fun playSongs(songs: List<SongInfo>, listId: Long, showPlayer: Boolean) {
        MLog.i(tag, "play songs: "+songs.size)
        if (songs.isEmpty()) return
        MLog.i(tag, "song[0]: "+songs[0])
        // Playback always starts at index 0 of the list, with listId forwarded so it is tied to
        // the chosen top list.
        MusicUtil.playAllSpecial(6, listId, songs, 0)
        // The player screen is opened only when showPlayer is true.
        if (showPlayer)
            showMusicPlayer(requireContext())
    }
}
