/*
 * Hosts the album detail screen, a Compose UI backed by a fragment-scoped AlbumViewModel, and
 * turns its click codes into navigation, playback, sharing and login-gated favoriting. The album
 * id read in onCreate is loaded in onResume. Content waits on viewModel.isLoading, which the
 * enter-animation listener sets once the transition ends, or onResume sets directly when no
 * listener was attached. Through ExposureProvider it reports fixed exposure ids and the album id
 * as the content id.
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
import app.res.ResourceIds
import app.res.ScreenDimens
import app.detail.vm.AlbumViewModel
import app.detail.vm.openHybridHome
import app.detail.vm.playAlbum
import app.detail.vm.playAlbumAll
import app.di.UseCaseProvider
import app.exposure.ExposureProvider
import app.navigation.clearImmersiveWindow
import app.navigation.openSinger
import com.tencent.qqmusic.core.song.Singer
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.SingerSelectActionSheet
import com.tencent.qqmusiclite.ui.theme.AppTheme
import kotlinx.coroutines.launch

class AlbumDetailFragment : BaseDetailFragment(), ExposureProvider {

    /**
     * Shared with AlbumScreen, which reads album, hasError and isLoading from this same instance,
     * so flags set here change what the screen renders.
     */
    private val viewModel: AlbumViewModel by viewModels()

    /**
     * Stays 0 when arguments are missing, because onCreate then never assigns it; it feeds both
     * loadAlbum in onResume and contentId.
     */
    private var albumId = 0L

    /**
     * ExposureProvider 接口：返回曝光 ID 列表。
     * @return 曝光 ID 列表，包含一个元素（5000030）
     */
    override val exposureIds: List<Int>
        get() = listOf(5000030)

    /**
     * ExposureProvider 接口：返回当前专辑 ID 作为内容标识。
     */
    override val contentId: String
        get() = albumId.toString()

    override val contentType: String
        get() = "album"

    override fun getPathID(): String = "25"

    /**
     * 处理界面点击事件，code 区分点击项，extra 为附带参数（如歌曲下标）。
     */
    fun onClick(code: Int, extra: Any?) {
        // Codes with no branch are ignored; extra is read only by codes 8 and 9.
        when (code) {
            1 -> navigateBack()
            3 -> {
                val wxDispatcher = UseCaseProvider.wxDispatcher
                val councilLoginManager = wxDispatcher.combinedAccountManager
                // The login check suspends, so it runs in lifecycleScope; when not logged in it
                // only starts login, and the favorite is not toggled, so the user must tap again
                // afterwards.
                lifecycleScope.launch {
                    val isLoggedIn = councilLoginManager.checkLoginInBackground()

                    if (isLoggedIn) {
                        viewModel.toggleFavorite()
                    } else {
                        councilLoginManager.login()
                    }
                }
            }
            4 -> {
                // Before the album has loaded, tapping comments does nothing.
                val album = viewModel.album.value ?: return
                val albumMid = album.id
                HybridRouter.gotoAlbumCommentList(findNavController(), albumMid)
            }
            5 -> {
                val album = viewModel.album.value
                album?.getSingerNames()
                val activity = activity ?: return
                // A missing name or cover becomes an empty string, while mid, singer and title
                // stay null; the literal 3 is passed through unchanged.
                val shareSheet = ShareActionSheet(
                    activity,
                    viewModel.album.value?.name ?: "",
                    viewModel.album.value?.coverUrl ?: "",
                    3,
                    albumMid = viewModel.album.value?.mid,
                    singer = viewModel.album.value?.getSingerNames(),
                    title = viewModel.album.value?.name
                )
                shareSheet.show()
            }
            6 -> {
                playAlbumAll(viewModel.album.value)
            }
            7 -> {
                val album = viewModel.album.value ?: return
                navigateToOperatorSongsByUin(8, album.id)
            }
            8 -> {
                // A null or non-Int extra falls back to the first song, e.g. a String "2" still
                // plays index 0.
                val index = extra as? Int ?: 0
                playAlbum(viewModel.album.value, index)
            }
            9 -> {
                val index = extra as? Int ?: 0
                // If the view model has no song for this index, no sheet is shown.
                val song: SongInfo = viewModel.getSongAt(index) ?: return
                val activity = activity ?: return
                PlayListActionSheet(activity, song, this).show()
            }
            27 -> {
                if (viewModel.album.value == null) return
                val album = viewModel.album.value!!
                // Each album field is stored under a fixed key for the intro destination; null
                // fields are stored as null.
                val urlParams = Bundle().apply {
                    putString("name", album.name)
                    putString("description", album.description)
                    putString("cover", album.coverUrl)
                    putString("language", album.language)
                    putString("genre", album.genre)
                    putString("type", album.albumType)
                    putString("date", album.publishDate)
                    putString("company", album.company)
                }

                findNavController().navigateWithRightInAnim(ResourceIds.albumIntroFragment, urlParams)
            }
            29 -> {
                val album = viewModel.album.value ?: return
                val singers = album.singers ?: return
                // A null or empty singer list leaves the tap without effect.
                if (singers.isEmpty()) return

                if (singers.size > 1) {
                    // 多个歌手：显示选择面板
                    val singerList = singers.map { s ->
                        val itemId = s.itemId
                        val mid = s.mid
                        val name = s.name
                        Singer(itemId, mid, name)
                    }
                    SingerSelectActionSheet(activity as BaseActivity, singerList.toMutableList()).show()
                } else {
                    // 单个歌手：直接打开歌手页
                    val singer = singers[0]
                    // With exactly one singer the page opens directly; if the fragment is
                    // detached, activity is null and nothing happens.
                    activity?.openSinger(singer.itemId, singer.mid)
                }
            }
            38 -> {
                openHybridHome()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumId = it.getLong("id")
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        MLog.d("AlbumDetail", "[onCreateAnimation]")
        if (enter) {
            MLog.d("AlbumDetail", "[setAnimationListener]")
            return try {
                // The flag is set before loading the animation so onResume will not set isLoading
                // early; if loading throws, it is cleared and onResume sets isLoading itself.
                isSetAnimationListener = true
                val an = AnimationUtils.loadAnimation(activity, nextAnim)
                an.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        // Content becomes visible only after the enter transition finishes.
                        viewModel.isLoading = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                an
            } catch (e: Exception) {
                MLog.e("PlaylistDetail", e)
                isSetAnimationListener = false
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
        // Exit transitions always use the default handling.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val configuration = requireContext().resources.configuration
                    // Dimensions are derived from the current configuration and provided through
                    // LocalDimens to everything inside AlbumScreen.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(configuration)) {
                        // Every click from the screen comes back through onClick as a code plus an
                        // optional extra.
                        AlbumScreen(viewModel = viewModel, onClick = ::onClick)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        clearImmersiveWindow()
        // Loading runs on every resume, so returning from comments or a singer page triggers a
        // reload.
        viewModel.loadAlbum(albumId)
        if (!isSetAnimationListener) {
            viewModel.isLoading = true
        }
    }

    companion object
}
