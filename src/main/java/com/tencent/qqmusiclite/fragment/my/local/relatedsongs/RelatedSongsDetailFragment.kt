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

class RelatedSongsDetailFragment : BaseDetailFragment() {

    val viewModel: RelatedSongsDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the setters are skipped and the view model keeps its own defaults;
        // missing keys read as 0, an empty string and false.
        arguments?.let {
            viewModel.setListType(it.getInt("BUNDLE_STATE"))
            viewModel.setQueryKey(it.getString("BUNDLE_KEY_WORD", ""))
            viewModel.setLocalSongInfo(it.getParcelable<LocalSongInfo>("BUNDLE_KEY_SONGINFO"))
            viewModel.setNeedsReload(it.getBoolean("direct_play"))
        }
        // Called after the argument setters, and also when no arguments were given.
        viewModel.updateAlbumName()
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
     * Loading is cleared only once the enter animation has ended.
     */
    override fun onEnterAnimationEnd() {
        viewModel.setLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so observers stop with the view and are added again when it
        // is recreated.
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

    fun showDeleteSongDialog(songInfo: SongInfo?) {
        // A null song shows no dialog.
        if (songInfo != null) NormalDialogFragment(
            Resource.getString(StringRes.qqmusic_local_delete_file_dialog_title),
            childBtn3 = ButtonParam(
                text = Resource.getString(StringRes.qqmusic_local_delete_file_btn_cancel),
                click = { it.dismissSafely() }
            ),
            childBtn1 = ButtonParam(
                text = Resource.getString(StringRes.qqmusic_local_delete_file_btn_ok),
                click = {
                    it.dismissSafely()
                    viewModel.onSongSelected(songInfo, true)
                }
            ),
            onDismissAction = {
                if (viewModel.presentedData.isEmpty()) {
                    // Reached on any dismissal, cancel included, once nothing is left to show.
                    navigateBack()
                }
            }
        ).showSafely(parentFragmentManager)
    }
}
