/*
 * Shows one playlist as a Compose screen and routes the screen's integer action codes back into
 * the fragment. Arguments read in onCreate are stored in fields, and onResume passes them to
 * PlaylistViewModel.loadPlaylist. Daily30Screen observes playlistData and renders the playlist
 * only after the enter animation has set isEndReached. Taps reach onClick as (action, data) pairs.
 * Codes 18 and 20 flip isFavored, which the screen reads to show or hide the deleteView overlay.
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
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import app.detail.vm.openHybridHome
import app.detail.vm.playPlaylist
import app.detail.vm.playPlaylistAll
import app.exposure.ExposureProvider
import app.navigation.clearImmersiveWindow
import app.dialog.ButtonParam
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateToFolderEdit
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.detail.Daily30
import com.tencent.qqmusiclite.ui.detail.deleteView
import com.tencent.qqmusiclite.ui.detail.TopBar
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import app.data.entity.PlaylistData
import kotlinx.coroutines.FlowPreview

/**
 * 每日30首列表
 */
class Daily30Fragment : BaseDetailFragment(), ExposureProvider {
    companion object {}

    override val contentType: String
        get() = "daily30"

    override val exposureIds = listOf(5_000_027)

    private val viewModel by viewModels<PlaylistViewModel>()

    private var playlistId = 0L
    private var localId = 0
    private var extra: String = ""

    /**
     * Dispatches each action code sent by Daily30Screen; any code not listed here does nothing.
     * For codes 8 and 9, data carries a song index.
     */
    private fun onClick(action: Int, data: Any?) {
        when (action) {
            1 -> navigateBack()
            3 -> viewModel.toggleFavorite()
            // If no playlist has loaded yet, the elvis `return` leaves onClick before navigating
            // to comments.
            4 -> HybridRouter.gotoCommentList(
                findNavController(),
                3,
                viewModel.playlistData.value?.id ?: return
            )
            // The share sheet opens only while the fragment is attached to an activity. A missing
            // image or id becomes an empty string, while title and author may pass null.
            5 -> activity?.let {
                ShareActionSheet(
                    it,
                    "",
                    viewModel.playlistData.value?.imgUrl ?: "",
                    2,
                    id = viewModel.playlistData.value?.id?.toString() ?: "",
                    title = viewModel.playlistData.value?.title,
                    author = viewModel.playlistData.value?.creator?.nick
                ).show()
            }
            6 -> playPlaylistAll(viewModel.playlistData.value)
            7 -> viewModel.playlistData.value?.let {
                navigateToOperatorSongsByUin(
                    2,
                    it.id,
                )
            }

            // A data value that is null or not an Int falls back to index 0, so playback starts at
            // the first song.
            8 -> playPlaylist(viewModel.playlistData.value, data as? Int ?: 0)
            9 -> {
                // If getSongAt finds no song at the index, onClick returns without opening the
                // action sheet.
                val song = viewModel.getSongAt(data as? Int ?: 0) ?: return
                PlayListActionSheet(requireActivity(), song, this).show()
            }
            // Setting isFavored to true makes Daily30Screen draw deleteView over the list, and
            // code 20 hides it again.
            18 -> viewModel.isFavored = true
            20 -> viewModel.isFavored = false
            // Both buttons dismiss the dialog, but only the positive button calls deletePlaylist.
            // showSafely attaches the dialog to the parent fragment manager.
            19 -> NormalDialogFragment(
                getString(R.string.dialog_delete_tips), negativeParam = ButtonParam {
                    it.dismiss()
                }, positiveParam = ButtonParam {
                    it.dismiss()
                    viewModel.deletePlaylist()
                }
            ).showSafely(
                parentFragmentManager
            )
            21 ->{
                val info = FolderInfo()
                // A missing playlist or dirId gives folder id 0, so the edit screen still opens.
                info.id = viewModel.playlistData.value?.dirId?.toLong() ?: 0
                info.name = viewModel.playlistData.value?.title
                info.description = viewModel.playlistData.value?.description
                navigateToFolderEdit(info)
            }
            27 -> {
                // The intro page opens only when data has loaded. A null creator is sent as empty
                // nickname and avatar strings.
                viewModel.playlistData.value?.let {
                    val bundle = Bundle()
                    bundle.putString("title", it.title)
                    bundle.putString("description", it.description)
                    bundle.putString("cover", it.imgUrl)
                    bundle.putString("nickname", it.creator?.nick ?: "")
                    bundle.putString("avatar", it.creator?.avatarUrl ?: "")
                    findNavController().navigateWithRightInAnim(R.id.playlistIntroFragment, bundle)
                }
            }
            38 -> openHybridHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent "id" or "localId" keys read as 0. extra keeps its empty default unless the key
        // exists with a non-null value.
        arguments?.apply {
            playlistId = getLong("id")
            localId = getInt("localId")
            if (containsKey("extra")) {
                extra = getString("extra") ?: ""
            }
        }
        MLog.i("Daily30Fragment", "arg: $playlistId, $localId, $extra")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d("Daily30Fragment", "[onCreateAnimation]")
        // 加载
        if (enter) {
            MLog.d("Daily30Fragment", "[setAnimationListener]")
            try {
                isSetAnimationListener = true
                // AnimationUtils.loadAnimation throws when nextAnim is not a valid animation
                // resource, such as 0. The catch then logs the error and falls through to the
                // superclass result.
                val anim = AnimationUtils.loadAnimation(activity, nextAnim)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {

                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        // This is the only place in this code that sets isEndReached. Until the
                        // enter animation ends, Daily30Screen keeps showing Loading even if data
                        // has arrived, which keeps the list from rendering mid-transition.
                        viewModel.isEndReached = true
                    }

                    override fun onAnimationRepeat(p0: Animation?) {

                    }
                })
                return anim
            } catch (e: java.lang.Exception) {
                MLog.e("PlaylistDetail", e)
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim)

    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                QQMusicTheme {
                    // Provides ScreenDimens built from the current configuration, so composables
                    // under Daily30Screen read dimensions through LocalDimens.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration)
                    ) {
                        Daily30Screen(viewModel, ::onClick)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        clearImmersiveWindow()
        // Because this runs in onResume rather than onCreate, the playlist is requested again each
        // time the fragment returns to the foreground.
        viewModel.loadPlaylist(playlistId, localId, extraInfo = extra)
    }

    override fun getPathID(): String = "305"

}

@ExperimentalMaterialApi
@FlowPreview
@Composable
fun Daily30Screen(
    viewModel: PlaylistViewModel,
    onNavigationIconClick: ((Int, Any?) -> Unit)? = null,
) {
    // The initial value is null, so the first compositions take the loading branch until the
    // LiveData emits.
    val playlistDataState = viewModel.playlistData.observeAsState(null)
    // Errors are checked first, so a failed load shows the error view even if old data exists.
    // Retry reloads with refresh = true, using the id and source type the view model already
    // holds, not the fragment's fields.
    if (viewModel.hasError()) {
        Scaffold(
            topBar = { TopBar(onNavigationIconClick) },
        ) {
            NetworkErrorView(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    viewModel.loadPlaylist(
                        viewModel.getPlaylistId(),
                        viewModel.getSourceType(),
                        refresh = true,
                    )
                },
            )
        }
    } else if (playlistDataState.value != null && viewModel.isEndReached) {
        // The Box stacks deleteView on top of the Daily30 list whenever isFavored is true.
        Box(modifier = Modifier.fillMaxWidth()) {
            Daily30(
                data = playlistDataState.value!!,
                onItemClick = onNavigationIconClick,
                isEditMode = viewModel.isFavorite,
                commentCnt = viewModel.countText,
                currentSongId = viewModel.currentSongId,
                downLoadSongIds = viewModel.songIds,
            )
            when {
                viewModel.isFavored -> {
                    deleteView(
                        name = viewModel.playlistData.value?.title ?: "",
                        onAction = onNavigationIconClick,
                    )
                }

                else -> {
                    // do nothing
                }
            }
        }
    } else {
        // Shown while the data is null or the enter animation has not finished yet.
        Loading()
    }
}
