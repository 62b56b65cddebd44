/*
 * Shows one playlist's detail screen in Compose and turns the screen's numbered click actions into
 * view-model calls, navigation, sheets and dialogs. The arguments read in onCreate fix which
 * playlist is shown. Each onResume asks PlaylistViewModel to load it and passes the one-shot
 * needRefresh and skipCache flags, which click handlers set before leaving the screen and which
 * are cleared right after the load. A login listener registered in onCreate and removed in
 * onDestroy refreshes the songs when the account becomes logged in. The view model's isEndReached
 * flag is raised either when the enter animation ends or, if no listener was attached, directly in
 * onResume.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateToFolderEdit
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.fragment.navigateToSearch
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.manager.CombinedAccountManager
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.AppTheme
import app.res.ResourceIds
import app.res.ScreenDimens
import app.res.StringRes
import app.di.UseCaseProvider
import app.detail.vm.openHybridHome
import app.detail.vm.playPlaylist
import app.detail.vm.playPlaylistAll
import app.exposure.ExposureProvider
import app.navigation.clearImmersiveWindow
import app.dialog.ButtonParam
import util.ext.getRunningActivityCount
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class PlaylistDetailFragment : BaseDetailFragment(), ExposureProvider {
    companion object {}

    /**
     * Playlist id from the "id" argument; Bundle.getLong returns 0 when the key is absent, so
     * contentId then reads "0".
     */
    private var playlistId = 0L
    /**
     * Local id from the "localId" argument; an absent key reads as 0, which isOnlinePlaylist
     * treats as an online playlist.
     */
    private var localId = 0
    /**
     * Set by the songs-operation branch before it navigates away, so the next onResume passes true
     * to loadPlaylist; onResume clears it after that one use.
     */
    private var needRefresh = false
    /**
     * Set by the folder-edit branch so the next load after returning skips the cache once;
     * onResume also clears it.
     */
    private var skipCache = false

    private val viewModel: PlaylistViewModel by viewModels()

    /**
     * Optional arguments passed unchanged to loadPlaylist; a key that is present with a null value
     * still leaves an empty string.
     */
    private var trace: String = ""
    private var extra: String = ""

    override val exposureIds: List<Int>
        get() = listOf(5000028)

    /**
     * Only a transition into LoginState.Login triggers work, which is a song refresh; logout and
     * every other state are only logged.
     */
    private val loginListener = object : CombinedAccountManager.LoginStateListener {
        override fun onLoginStateChanged(oldState: LoginState, newState: LoginState) {
            MLog.d("PlaylistDetail", "onLoginStateChanged oldState:$oldState, newState: $newState")
            when (newState) {
                LoginState.Login -> {
                    viewModel.refreshSongs()
                }
                else -> {}
            }
        }
    }

    fun isOnlinePlaylist(): Boolean = localId == 0

    override fun getPathID() = "152"

    override val contentId: String
        get() = playlistId.toString()

    override val contentType: String
        get() = "playlist"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle every field keeps its default, so the fragment loads playlist 0
        // with localId 0.
        arguments?.let {
            playlistId = it.getLong("id")
            localId = it.getInt("localId")
            if (it.containsKey("trace")) {
                trace = it.getString("trace") ?: ""
            }
            if (it.containsKey("extra")) {
                extra = it.getString("extra") ?: ""
            }
        }
        MLog.i("PlaylistDetail", "arg: $playlistId, $localId, $trace")
        // Paired with the removal in onDestroy; the anonymous listener captures the fragment, so
        // without that removal the account manager would keep referencing it.
        UseCaseProvider.wxDispatcher.combinedAccountManager.addListener(loginListener)
    }

    // 进场动画结束后再通知 ViewModel
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d("PlaylistDetail", "[onCreateAnimation]")
        // Only enter transitions get a listener; exit transitions, and enter transitions whose
        // animation fails to load, fall through to the base implementation.
        if (enter) {
            MLog.d("PlaylistDetail", "[setAnimationListener]")
            try {
                // Set before loading so onResume knows the end callback will raise isEndReached;
                // the catch resets it if the animation resource cannot be loaded, so onResume
                // raises the flag instead.
                isSetAnimationListener = true
                val animation = AnimationUtils.loadAnimation(activity, nextAnim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        viewModel.isEndReached = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                return animation
            } catch (ex: Exception) {
                isSetAnimationListener = false
                MLog.e("PlaylistDetail", ex)
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The handler holds the fragment weakly, so the composition's click callback does not keep
        // a destroyed fragment reachable; every branch does nothing once the reference is cleared.
        val handler = ClickHandler(WeakReference(this))
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val configuration = requireContext().resources.configuration
                    // Dimensions are built from the configuration read at composition time and
                    // exposed to PlaylistScreen through LocalDimens.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(configuration)) {
                        PlaylistScreen(viewModel, handler::onClick)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UseCaseProvider.wxDispatcher.combinedAccountManager.removeListener(loginListener)
    }

    override fun onPause() {
        super.onPause()
        // The view model is marked as reloading only when exactly one activity is running;
        // onResume clears the flag after the next load.
        if (getRunningActivityCount() == 1) {
            viewModel.isReloading = true
        }
    }

    class ClickHandler(private val fragmentRef: WeakReference<PlaylistDetailFragment>) {
        /**
         * Dispatches on the integer action sent by PlaylistScreen; arg carries an index or a query
         * for some actions and is ignored by the rest. Branches that need playlist data return
         * early while playlistData is still null, and unknown actions do nothing.
         */
        fun onClick(action: Int, arg: Any?) {
            fragmentRef.get()?.let { fragment ->
                when (action) {
                    1 -> fragment.navigateBack()
                    3 -> {
                        val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
                        // The coroutine is tied to the fragment's lifecycle scope, so a pending
                        // login result is dropped if the fragment is destroyed first; a failed
                        // login changes nothing.
                        fragment.lifecycleScope.launch {
                            // 未登录时先登录，登录成功后再收藏
                            if (accountManager.checkLoginInBackground()) {
                                fragment.viewModel.toggleFavorite()
                            } else if (accountManager.login().isSuccess) {
                                fragment.viewModel.toggleFavorite()
                            }
                        }
                    }

                    4 -> {
                        val id = fragment.viewModel.playlistData.value?.id ?: return
                        HybridRouter.gotoCommentList(fragment.findNavController(), 3, id)
                    }

                    5 -> {
                        val activity = fragment.activity ?: return
                        // A missing title or image falls back to an empty string, while contentId,
                        // creatorName and folderName stay null when no data is loaded.
                        ShareActionSheet(
                            activity,
                            fragment.viewModel.playlistData.value?.title ?: "",
                            fragment.viewModel.playlistData.value?.imgUrl ?: "",
                            2,
                            contentId = fragment.viewModel.playlistData.value?.id?.toString(),
                            creatorName = fragment.viewModel.playlistData.value?.creator?.nick,
                            folderName = fragment.viewModel.playlistData.value?.title
                        ).show()
                    }
                    6 -> playPlaylistAll(fragment.viewModel.playlistData.value)
                    7 -> {
                        val playlist = fragment.viewModel.playlistData.value ?: return
                        // Makes the load that runs on returning to this screen pass needRefresh as
                        // true.
                        fragment.needRefresh = true
                        fragment.navigateToOperatorSongsByUin(2, playlist.id)
                    }

                    38 -> fragment.openHybridHome()
                    44 -> {
                        fragment.navigateToSearch(arg as? String ?: "")
                    }

                    // The minibar is hidden for 46 and shown for 47, but only when the host is
                    // MainActivity or DetailsActivity; any other host ignores the action.
                    46 -> if (fragment.activity is MainActivity) {
                        (fragment.activity as MainActivity).setMinibarVisibility(false, true)
                    } else if (fragment.activity is DetailsActivity) {
                        (fragment.activity as DetailsActivity).setMinibarVisibility(false, true)
                    }

                    47 -> if (fragment.activity is MainActivity) {
                        (fragment.activity as MainActivity).setMinibarVisibility(true, true)
                    } else if (fragment.activity is DetailsActivity) {
                        (fragment.activity as DetailsActivity).setMinibarVisibility(true, true)
                    }

                    18 -> fragment.viewModel.isFavored = true
                    20 -> fragment.viewModel.isFavored = false
                    8 -> {
                        // arg indexes playlist.songs, whose order may differ from viewModel.songs,
                        // so the song's id is looked up in viewModel.songs to get the start index.
                        // Example: with playlist.songs [a,b,c], viewModel.songs [c,a,b] and arg 1,
                        // the id is b and currentIndex is 2. A null viewModel.songs gives 0.
                        val playlistIndex = (arg as? Int) ?: 0
                        MLog.e(
                            "PlaylistDetail",
                            "PLAYLIST_SINGLE Clicked $playlistIndex songs= ${fragment.viewModel.playlistData.value?.songs?.size} songsTemp= ${fragment.viewModel.songs?.size}"
                        )
                        val playlist = fragment.viewModel.playlistData.value ?: return
                        val songs = playlist.songs ?: return
                        val currentIndex = fragment.viewModel.songs?.map { it.id }
                            ?.indexOf(songs.getOrNull(playlistIndex)?.id) ?: 0
                        // Playback uses a copy whose songs are replaced with viewModel.songs, so
                        // the index found above matches the list being played; the copy is a new
                        // object, so the stored playlist keeps its own songs reference.
                        fragment.viewModel.playlistData.value?.copy()?.let {
                            it.songs = fragment.viewModel.songs ?: emptyList()
                            playPlaylist(it, currentIndex)
                        }
                    }

                    9 -> {
                        val position = if (arg is Int) arg else 0
                        // A non-Int arg falls back to position 0; no sheet opens when getSongAt
                        // finds no song.
                        val info = fragment.viewModel.getSongAt(position) ?: return
                        val actionSheet = PlayListActionSheet(
                            fragment.requireActivity(),
                            info,
                            fragment
                        )
                        fragment.viewModel.playlistData.value?.let {
                            // The delete option is wired only for playlists the user created; it
                            // removes the song through the view model and then closes the sheet.
                            if (it.creatorIsSelf) {
                                actionSheet.deleteFun = {
                                    fragment.viewModel.deleteSong(info)
                                    actionSheet.dismiss()
                                }
                            }
                        }
                        actionSheet.show()
                    }

                    19 -> {
                        val message = fragment.getString(StringRes.dialog_delete_my_folder_tips)
                        val negativeParam = ButtonParam(StringRes.cancel) { it.dismissSafely() }
                        // Confirm deletes the playlist and then leaves this screen; cancel only
                        // dismisses the dialog.
                        val positiveParam = ButtonParam(StringRes.okay) {
                            it.dismissSafely()
                            fragment.viewModel.deletePlaylist()
                            fragment.navigateBack()
                        }
                        val dialog =
                            NormalDialogFragment(
                                message, negativeParam = negativeParam,
                                positiveParam = positiveParam,
                            )
                        dialog.showSafely(fragment.parentFragmentManager)
                    }

                    21 -> {
                        val info = FolderInfo()
                        // dirId, not the playlist id, identifies the folder to edit; a missing
                        // value becomes 0.
                        info.id = fragment.viewModel.playlistData.value?.dirId?.toLong() ?: 0L
                        info.name = fragment.viewModel.playlistData.value?.title
                        info.description = fragment.viewModel.playlistData.value?.description
                        fragment.skipCache = true
                        fragment.navigateToFolderEdit(info)
                    }

                    27 -> {
                        val details = fragment.viewModel.playlistData.value ?: return
                        // Only display fields are passed to the intro screen; missing creator data
                        // becomes empty strings, while title, description and cover may be null.
                        val bundle = Bundle().apply {
                            putString("title", details.title)
                            putString("description", details.description)
                            putString("cover", details.imgUrl)
                            putString("nickname", details.creator?.nick ?: "")
                            putString("avatar", details.creator?.avatarUrl ?: "")
                        }
                        fragment.findNavController()
                            .navigateWithRightInAnim(ResourceIds.playlistIntroFragment, bundle)
                    }
                }
            }
        }
    }

    override fun onResume() {
        MLog.d("PlaylistDetail", "[onResume]")
        super.onResume()
        clearImmersiveWindow()
        // Runs on every resume, including after returning from screens opened by the click
        // handler; the two one-shot flags are passed here before being reset below.
        viewModel.loadPlaylist(
            playlistId,
            localId,
            skipCache,
            trace,
            extra,
            needRefresh
        )
        needRefresh = false
        skipCache = false
        viewModel.isReloading = false
        // When no enter-animation listener was attached, nothing else raises isEndReached, so it
        // is raised here.
        if (!isSetAnimationListener) {
            viewModel.isEndReached = true
        }
    }

    /**
     * Returns false while no playlist data is loaded.
     */
    fun isOwnPlaylist(): Boolean = viewModel.playlistData.value?.creatorIsSelf ?: false
}
