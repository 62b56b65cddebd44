/*
 * Hosts the home screen, a pull-to-refresh list of shelves fed by an activity-scoped
 * HomeViewModel, with a Compose header and search box above it. The fragment inflates its view
 * once and caches it; later view creations reattach that view and only rebuild the Compose views
 * and the observers. Card taps come back from HomeAdapter through onCardClick, which picks a
 * branch by the PlayEvent2 subtype. Each branch sends a click report and then plays songs, opens a
 * detail page or goes to portal for entry-specific routing. Several portal entries first check the
 * network or the login state inside lifecycleScope before they navigate.
 */
package com.tencent.qqmusiclite.fragment.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.appbar.AppBarLayout
import app.locator.PlayerPreferences
import app.player.PlayStateHelper
import com.tencent.qqmusic.business.timeline.ui.OnRefreshAdapter
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.modular.module.musichall.views.recycler.CellRecyclerView
import com.tencent.qqmusic.modular.module.musichall.views.recycler.RefreshHeaderView
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import app.data.entity.SongEntry
import com.tencent.qqmusiclite.di.Components
import util.ext.getStringOrEmpty
import util.ext.isLandscape
import util.ext.isNearSquareScreen
import util.ext.isNightMode
import util.ext.isPad
import app.home.banner.HomeAdapter
import app.home.banner.PlayerStateViewModel
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateToAlbumDetail
import com.tencent.qqmusiclite.fragment.navigateToDaily30
import com.tencent.qqmusiclite.fragment.navigateToPlaylist
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateToToplist
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import app.navigation.applyImmersiveWindow
import app.navigation.clearImmersiveWindow
import app.navigation.openSinger
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.manager.AppModeManager
import com.tencent.qqmusiclite.manager.LoginState
import h.o.r.p0.shelf.Card
import app.player.event.PlayEvent2
import app.player.ui.showMusicPlayer
import com.tencent.qqmusiclite.recognize.RecognizeActivity
import app.exposure.ExposureProvider
import com.tencent.qqmusiclite.ui.search.SearchBox
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo

import kotlinx.coroutines.launch

class HomeFragment : BaseThemeFragment(), ExposureProvider {

    /**
     * Scoped to the activity, so the loaded feed outlives this fragment's view and instance;
     * onResume only triggers a refresh when this shared feed is empty.
     */
    internal val viewModel: HomeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Shared with the adapter so shelf cells can reflect the player state; it is also
     * activity-scoped.
     */
    private val sharedViewModel: PlayerStateViewModel by activityViewModels<PlayerStateViewModel>()
    /**
     * Built once, in the first onCreateView, and kept while rootView is reused, so its shelves
     * survive a view rebuild.
     */
    internal lateinit var mAdapter: HomeAdapter
    lateinit var mDimens: ScreenDimens
    /**
     * Cached inflated layout; when it is non-null, onCreateView returns it instead of inflating
     * again.
     */
    private var rootView: View? = null
    lateinit var mHeader: FrameLayout
    lateinit var mSearch: FrameLayout
    lateinit var mRecyclerView: CellRecyclerView
    lateinit var mSearchAppBarLayout: AppBarLayout
    lateinit var mRefreshHeader: RefreshHeaderView

    private val accountManager = Components.app().combinedAccountManager()

    companion object {
        private const val TAG = "Home"
    }

    /**
     * Clears both containers first, because this runs again whenever a cached rootView is
     * reattached, and each run adds a fresh ComposeView. Both trees pass taps to onClick with an
     * item id, and they read LocalDimens from the mDimens computed at first creation.
     */
    private fun initComposeView() {
        mHeader.removeAllViews()
        mSearch.removeAllViews()
        mHeader.addView(
            ComposeView(requireContext()).apply {
                setContent {
                    QQMusicTheme {
                        CompositionLocalProvider(LocalDimens provides mDimens) {
                            Header(::onClick)
                        }
                    }
                }
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        )
        mSearch.addView(
            ComposeView(requireContext()).apply {
                setContent {
                    QQMusicTheme {
                        CompositionLocalProvider(LocalDimens provides mDimens) {
                            SearchBox(
                                modifier = Modifier.padding(start = 15.dp, end = 15.dp),
                                onClick = ::onClick
                            )
                        }
                    }
                }
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        )
    }

    /**
     * LiveData holds back delivery until viewLifecycleOwner is at least started, so the lateinit
     * views are set by the time these lambdas run, even though onCreateView calls this before
     * inflating. Calling it again after a view rebuild binds to the new view lifecycle.
     */
    private fun observeViewModels() {
        viewModel.feedData.observe(viewLifecycleOwner) { feedState ->
            MLog.i(TAG, "update")
            feedState?.apply {
                mAdapter.submitShelves(feed.data.toMutableList())

                // Only updates whose source is 1 end the refresh spinner with the success text;
                // other updates replace the shelves and leave the refresh state alone.
                if (source == 1) {
                    mRecyclerView.setRefreshing(false, resources.getText(R.string.home_refresh_success))
                }
            }
        }
        // Any error state ends the refresh animation and shows the state's msg in the header.
        viewModel.stateData.observe(viewLifecycleOwner) { errorState ->
            errorState?.apply {
                mRecyclerView.setRefreshing(false, msg)
            }
        }
    }

    /**
     * Dispatches on the card's action type. Any exception from navigation, playback or reporting
     * is caught and logged, so a bad card cannot crash the home screen.
     */
    private fun onCardClick(card: Card) {
        MLog.i(TAG, "onCardClick: ${card.action}")
        try {
            when (val event = card.action) {
                is PlayEvent2.PlaylistEvent -> {
                    // The arguments go into playCardSongs, whose parameters are (songs, position,
                    // id) in that order.
                    playCardSongs(event.songs, event.id, event.position)
                    reportClick(1002721, "song", card.id, card.extras)
                }

                is PlayEvent2.StopEvent -> {
                    reportClick(1002721, "radio", card.id, card.extras)
                    findNavController().navigateWithRightInAnim(R.id.action_musicRadioFragment)
                }

                is PlayEvent2.PauseEvent -> {
                    findNavController().navigateWithRightInAnim(R.id.action_toplistFragment)
                }

                is PlayEvent2.DurationEvent -> {
                    reportClick(1002721, "album", card.id, card.extras)
                    navigateToAlbumDetail(event.duration)
                }

                is PlayEvent2.ProgressEvent -> {
                    reportClick(1002721, "toplist", card.id, card.extras)
                    navigateToToplist(event.position)
                }

                is PlayEvent2.SongMidEvent -> {
                    reportClick(1002721, "singer", card.id, card.extras)
                    // The card id string is parsed as the singer id; a non-numeric id throws
                    // NumberFormatException, which the outer catch logs.
                    activity?.openSinger(card.id.toLong(), event.mid)
                }

                is PlayEvent2.PlaySongEvent -> {
                    reportClick(1002721, "song", card.id, card.extras)

                    // 判断歌曲是否一样
                    val playMgr = MusicPlayerHelper.getInstance()
                    val currentSongId = playMgr.curSong?.id
                    val songId = event.song.songId
                    if (currentSongId == null || currentSongId != songId) {
                        // 不同的歌曲, 直接列表播放听下来
                        playCardSongs(listOf(event.song), 0, -1)
                    } else {
                        when {
                            playMgr.isPlaying -> {
                                playMgr.pause()
                            }

                            PlayStateHelper.isPaused() -> {
                                playMgr.resume()
                            }

                            else -> {
                                // 当前有歌曲, 但是有可能处于初始的暂停状态, 需要重新播放
                                playCardSongs(listOf(event.song), 0, -1)
                            }
                        }
                    }
                }

                is PlayEvent2.SeekEvent -> {
                    reportClick(1002721, "playlist", card.id, card.extras)
                    // A missing trace extra becomes an empty string rather than the text "null".
                    val trace = (card.extras?.get("trace") ?: "").toString()
                    navigateToPlaylist(event.position, trace = trace, extra = serializeExtra(card.extras))
                }

                is PlayEvent2.VolumeEvent -> {
                    // Routing uses event.volume as the portal entry id, while the report sends
                    // card.spanY as the content id.
                    portal(event.volume, card)
                    reportClick(
                        1002721,
                        "portal",
                        card.spanY.toString(),
                        card.extras
                    )
                }

                else -> {}
            }
        } catch (e: Exception) {
            MLog.e(TAG, "", e)
        }
    }

    /**
     * Handles header and search-box taps by numeric id, with an optional extra that is unused
     * here. Id 16 opens search, id 17 starts RecognizeActivity, and any other id does nothing.
     */
    private fun onClick(id: Int, extra: Any? = null) {
        MLog.d(TAG, "Item Id: $id")
        when (id) {
            16 -> {
                navigateToSearch()
                ClickExpoReport(1000009).report()
            }

            17 -> {
                ClickExpoReport(1000050).report()
                val intent = Intent().apply {
                    // Uses the application context from GlobalContext, then starts the activity
                    // through the fragment's activity, so nothing starts once the fragment is
                    // detached.
                    setClass(GlobalContext.context, RecognizeActivity::class.java)
                }
                activity?.startActivity(intent)
            }
        }
    }

    /**
     * Resolves full SongInfo objects for the card's songs through an asynchronous use case, then
     * plays them. The callback is set on the shared GetSongInfo instance before invoke, and each
     * call replaces any earlier callback. On failure it only logs and shows a banner.
     */
    private fun playCardSongs(
        songs: List<SongEntry>,
        position: Int,
        id: Long
    ) {
        val getSongInfo = Components.getSongInfo()
        getSongInfo.callback = object : GetSongInfo.SongInfoCallback {
            override fun onError(error: Throwable) {
                MLog.e(TAG, "Failed to load songInfo", error)
                BannerTips.showMainText(getStringOrEmpty(R.string.home_card_play_error))
            }

            override fun onSuccess(songInfo: List<SongInfo>) {
                // Extras must be attached before playback so they travel with the queued SongInfo
                // objects.
                attachExtras(songs, songInfo)
                playSongs(songInfo, position, id)
            }
        }
        getSongInfo.invoke(
            GetSongInfo.SongInfoParam(
                songIds = songs.map { it.songId },
                types = songs.map { 1 }
            )
        )
    }


    /**
     * A negative position plays the whole list through playAllSpecial from index 0. Otherwise the
     * queue starts at positon; for example, a PlaySongEvent tap arrives as positon 0 with id -1
     * and takes the second branch.
     */
    private fun playSongs(songs: List<SongInfo>, positon: Int, id: Long) {
        MLog.i(TAG, "play songs: ${songs.size}, $positon, $id")
        if (positon < 0) {
            MusicUtil.playAllSpecial(18, id, songs, 0)
        } else {
            MusicUtil.initPlayListAndPlayUsePos(18, id, songs, positon, 0)
        }
    }

    /**
     * Routes a portal card by its entry id. Each branch either navigates, triggers a refresh, or
     * gates the action on network and login. Unknown ids fall through silently.
     */
    private fun portal(id: Int, card: Card) {
        when (id) {
            10040 -> {
                // Navigation is posted to the main thread through JobDispatcher.
                JobDispatcher.doOnMain {
                    findNavController().navigateWithRightInAnim(R.id.newSongPublishHostFragment)
                }
            }

            2018 -> {
                JobDispatcher.doOnMain {
                    findNavController().navigateWithRightInAnim(
                        R.id.hybridFragment,
                        Bundle().apply {
                            val hybridViewEntry: HybridViewEntry =
                                HybridViewEntry().hippyPageEntry("CategoryHome").apply {
                                    hippPageId = "735"
                                }
                            putParcelable("HYBRID_VIEW_ENTRY", hybridViewEntry)
                        }
                    )
                }
            }

            21112 -> {
                // When offline, it shows a banner and returns before the personality flag or the
                // report change.
                if (!NetworkUtils.isConnected()) {
                    BannerTips.showTextBanner("请检查网络")
                    return
                }
                PlayerPreferences.getInstance().isClosePersonality = false
                ClickExpoReport(1004303).report()
                // Starting the refresh animation makes the list's refresh listener fire, which
                // reloads the feed through viewModel.refresh(true).
                mRecyclerView.setRefreshing(true)
            }

            20001 -> {
                // Runs in lifecycleScope, so the network and login checks and the later navigation
                // are cancelled if the fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    if (!NetworkUtils.isConnected()) {
                        BannerTips.showTextBanner("请检查网络")
                        return@launch
                    }
                    when (accountManager.checkLoginState()) {
                        LoginState.Login -> {
                            val player = MusicPlayerHelper.getInstance()
                            // Reads the activity after the login check and stops if the fragment
                            // has detached in the meantime.
                            val activity = activity ?: return@launch
                            // Starts the radio only when nothing radio-related is playing, and
                            // uses the start result. An existing radio session is resumed if
                            // paused and counts as opened, so the player screen always shows for
                            // it.
                            val radioOpened = if (!player.isPlayRadio) {
                                MusicUtil.playRadioSpecial(99, "个性电台")
                            } else {
                                if (!player.isPlaying) {
                                    MusicPlayerHelper.getInstance().resume()
                                }
                                true
                            }
                            if (radioOpened) {
                                showMusicPlayer(activity)
                            }
                        }

                        // An account that is not bound, or a missing account, starts the login
                        // flow; any other non-login state shows a network hint.
                        LoginState.NotBound, LoginState.NoMiAccount -> {
                            accountManager.login()
                        }

                        else -> {
                            BannerTips.showTextBanner("无法获取登录状态，请检查网络")
                        }
                    }
                }
            }

            2012 -> {
                findNavController().navigateWithRightInAnim(R.id.toplist_fragment)
            }

            3001, 10016 -> {
                // For these entries the card's id field carries the page URL; an empty value
                // returns before any navigation or login check.
                val url = card.id
                MLog.i(TAG, "H5 portal: $url")
                if (TextUtils.isEmpty(url)) {
                    return
                }
                // An order of 1 marks a page that needs login. The page then opens only after
                // checkLoginState reports Login; other orders open the same hybrid page at once.
                if (card.order == 1) {
                    // Need login
                    lifecycleScope.launch {
                        when (accountManager.checkLoginState()) {
                            LoginState.Login -> {
                                val bundle = Bundle()
                                val hybridViewEntry: HybridViewEntry = HybridViewEntry().apply {
                                    hippPageId = "42800069"
                                }
                                bundle.putParcelable(
                                    "HYBRID_VIEW_ENTRY",
                                    hybridViewEntry.webHomePage(url)
                                )
                                // KEY_MODULE is set to false in both branches, so the two bundles
                                // match.
                                bundle.putBoolean(BaseThemeFragment.KEY_MODULE, false)
                                BaseActivity.navigateAtMain(
                                    R.id.hybridFragment,
                                    bundle
                                )
                            }

                            LoginState.NotBound, LoginState.NoMiAccount -> {
                                accountManager.login()
                            }

                            else -> {
                                BannerTips.showTextBanner("无法获取登录状态，请检查网络")
                            }
                        }
                    }
                } else {
                    val bundle = Bundle()
                    val hybridViewEntry: HybridViewEntry = HybridViewEntry().apply {
                        hippPageId = "42800069"
                    }
                    bundle.putParcelable(
                        "HYBRID_VIEW_ENTRY",
                        hybridViewEntry.webHomePage(url)
                    )
                    bundle.putBoolean(BaseThemeFragment.KEY_MODULE, false)
                    BaseActivity.navigateAtMain(R.id.hybridFragment, bundle)
                }
            }

            // Daily recommendation opens only for logged-in users. It passes the card extras as a
            // JSON string, which is empty when there are none.
            30001 -> {
                lifecycleScope.launch {
                    when (accountManager.checkLoginState()) {
                        LoginState.Login -> {
                            navigateToDaily30(
                                folderId = 0L,
                                folderLocalId = 202,
                                extra = serializeExtra(card.extras)
                            )
                        }

                        LoginState.NotBound, LoginState.NoMiAccount -> {
                            accountManager.login()
                        }

                        else -> {
                            BannerTips.showTextBanner("无法获取登录状态，请检查网络")
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Expands the search bar and jumps to the top without animation. The refresh check is posted
     * so it reads the list status after the scroll is applied; only status 0 clears adapter state
     * and starts a refresh, and any other status is left alone.
     */
    fun scrollToTopAndRefresh() {
        mSearchAppBarLayout.setExpanded(true, false)
        mRecyclerView.scrollToPosition(0)
        mRecyclerView.post {
            when (mRecyclerView.status) {
                0 -> {
                    mAdapter.clearState()
                    mRecyclerView.setRefreshing(true)
                }

                else -> {}
            }
        }
    }

    /**
     * Pairs SongInfo results with the original entries by index, so it relies on the result list
     * being in request order and no longer than songs.
     */
    private fun attachExtras(
        songs: List<SongEntry>,
        serializableDatas: List<SongInfo>
    ) {
        serializableDatas.forEachIndexed { index, songInfo ->
            songInfo.addExtra(songs[index].extras)
        }
    }

    /**
     * Returns an empty string for null extras or for any Gson failure, so callers always get a
     * String to pass as a navigation argument.
     */
    private fun serializeExtra(origin: Map<String, Any>?): String {
        return if (origin == null) {
            ""
        } else {
            try {
                Components.gson().toJson(origin)
            } catch (e: Exception) {
                MLog.e(TAG, "", e)
                ""
            }
        }
    }

    /**
     * Exposure ids reported for this page through ExposureProvider.
     */
    override val exposureIds: List<Int>
        get() = listOf(5000007)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MLog.i(TAG, "onCreate: $savedInstanceState")
    }

    /**
     * On a repeat call, the cached root is first removed from any old parent, because a View can
     * only have one parent. The Compose views and observers are rebuilt, and the existing adapter
     * and list setup are reused.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MLog.i(TAG, "onCreateView: $view, $viewLifecycleOwner")
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
            initComposeView()
            observeViewModels()
            return rootView
        }

        val configuration = requireContext().resources.configuration
        // Screen dimensions come from the configuration at first creation and are kept for the
        // life of the cached view.
        mDimens = ScreenDimens(configuration)

        mAdapter = HomeAdapter(
            dimens = mDimens,
            compact = isNearSquareScreen(),
            expanded = isPad(),
            landscape = isLandscape(),
            cardHandler = ::onCardClick,
            onClick = ::onClick,
            playerStateViewModel = sharedViewModel,
        )

        observeViewModels()
        // Starts the initial load with refresh(false) before the view is inflated; results reach
        // the list through the observers registered just above.
        viewModel.refresh(false)

        rootView = inflater.inflate(R.layout.fragment_home, container, false)

        mHeader = rootView!!.findViewById(R.id.header)
        mSearch = rootView!!.findViewById(R.id.search_box)
        initComposeView()

        mSearchAppBarLayout = rootView!!.findViewById(R.id.app_bar_layout_search)
        mRecyclerView = rootView!!.findViewById(R.id.module_musichall_frame_list_view)

        mRecyclerView.apply {
            // Item prefetch is turned off and up to 20 off-screen item views are cached.
            layoutManager =
                LargeExtraSpaceLinearLayoutManager(context)
                    .apply {
                        isItemPrefetchEnabled = false
                    }
            setItemViewCacheSize(20)
            // A manual pull and a programmatic setRefreshing(true) both land in onRefresh. The
            // isManual flag only selects which click report is sent before the feed reloads.
            setOnRefreshListener(object : OnRefreshAdapter() {
                override fun onRefresh(isManual: Boolean) {
                    MLog.i(TAG, "onRefresh: $isManual")
                    ClickExpoReport(if (isManual) 1000052 else 1000051)
                        .report()
                    lifecycleScope.launch {
                        viewModel.refresh(true)
                    }
                }

                override fun onRefreshEnd() {
                    MLog.i(TAG, "onRefreshEnd")
                }
            })
            // With no item animator, resubmitted shelves are not animated.
            itemAnimator = null
            mRefreshHeader =
                inflater.inflate(
                    R.layout.module_musichall_pull_refresh,
                    mRecyclerView,
                    false
                ) as RefreshHeaderView
            mRefreshHeader.apply {
                setNeedShowBg(true)
                initView(2)
            }
            setRefreshHeaderView(mRefreshHeader)
            setPullToRefreshEnabled(true)
            setIAdapter(mAdapter)
        }

        MLog.i(TAG, "onCreateView done")
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.i(TAG, "onDestroy")
    }

    override fun onResume() {
        super.onResume()
        // Night mode clears the immersive window styling; day mode applies it.
        if (activity?.let { isNightMode(it) } == true) {
            clearImmersiveWindow()
        } else {
            applyImmersiveWindow()
        }
        // In offline mode the home feed is skipped, and every resume sends the user to the "my"
        // page before any refresh logic runs.
        if (Components.app().appModeManager().getMode() == AppModeManager.Mode.Offline) {
            findNavController().navigate(R.id.my_fragment)
            return
        }
        // An empty shared feed is refreshed through a posted call, so the list is laid out first.
        // A pending force-refresh flag is consumed once, cleared right after it starts a refresh.
        if (viewModel.isFeedEmpty()) {
            mRecyclerView.post {
                mRecyclerView.setRefreshing(true)
            }
        } else if (PlayerPreferences.getInstance().isForceRefreshHomeData) {
            mRecyclerView.setRefreshing(true)
            PlayerPreferences.getInstance().isForceRefreshHomeData = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MLog.i(TAG, "onSaveInstanceState")
    }

    override fun onStop() {
        super.onStop()
        MLog.i(TAG, "onStop")
    }

    /**
     * Every report uses from "8", the value getPathID returns. Extras are added only when present,
     * and a reporting failure is logged so a click action is never interrupted.
     */
    @Suppress("SameParameterValue")
    fun reportClick(
        reportId: Int,
        contentType: String,
        contentId: String,
        extras: Map<String, Any>?
    ) {
        try {
            ClickExpoReport(
                actionId = reportId,
                from = "8"
            ).apply {
                addValue(
                    "content_type",
                    contentType
                )
                addValue(
                    "content_id",
                    contentId
                )
                extras?.let {
                    addExtra(extras)
                }
            }.report()
        } catch (e: Exception) {
            MLog.e(TAG, "report error", e)
        }
    }

    /**
     * Path id for this page, the same "8" that reportClick sends as from.
     */
    override fun getPathID(): String {
        return "8"
    }
}
