/*
 * Shows a Compose song list backed by OperatorViewModel, adding dialogs, navigation and download
 * actions around the Page composable. onCreateView reads the launch source from the arguments, and
 * onResume then passes it with the arguments to viewModel.open and may install a back handler.
 * onCreate subscribes to the view model's deletedCount so it can ask whether local files should
 * also be deleted. The host activity's minibar is shown on each resume and hidden on destroy.
 */
package com.tencent.qqmusiclite.fragment.operator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.res.ScreenDimens
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.navigateWithBottomInAnim
import app.dialog.ButtonParam
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import app.navigation.openDownloadSheet
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.ui.toDensity

class OperatorSongsFragment : BaseDetailFragment() {
    private val viewModel by viewModels<OperatorViewModel>()
    /**
     * Launch source, -1 until onCreateView finds a "from" argument; onResume reads it, so it is
     * set before the view model is opened.
     */
    var from = -1
    /**
     * setupBackHandler runs on every onResume, so without this flag each resume would stack
     * another back callback.
     */
    private var backCallbackAdded = false

    fun setupBackHandler() {
        // For this launch source, back closes the whole hosting activity
        if (from == 11 && !backCallbackAdded) {
            backCallbackAdded = true
            (activity as? DetailsActivity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            })
        }
    }

    fun observeViewModel() {
        // Observed with the fragment's own lifecycle, because this runs in onCreate before any
        // view exists. A null or negative count shows nothing, while a count of zero or more shows
        // the dialog.
        viewModel.deletedCount.observe(this) { deletedCount ->
            if (deletedCount != null && deletedCount >= 0) {
                // Set by either button, which reports the outcome itself, so the dismiss callback,
                // which also runs after a button, does not report it again.
                var hasConfirmed = false
                val dialog = NormalDialogFragment(
                    title = Resource.getString(R.string.qqmusic_local_delete_file_dialog_title),
                    positiveParam = ButtonParam(text = Resource.getString(R.string.qqmusic_local_delete_file_btn_ok)) {
                        hasConfirmed = true
                        // The button sets the flag before dismissing, so the dismiss listener that
                        // runs next sees hasConfirmed already true.
                        it.dismissAllowingStateLoss()
                        viewModel.deleteLocalFiles(true)
                    },
                    negativeParam = ButtonParam(text = Resource.getString(R.string.qqmusic_local_delete_file_btn_cancel)) {
                        hasConfirmed = true
                        it.dismissAllowingStateLoss()
                        // Declining reports onDeleteFinished(true, false) instead of deleting the
                        // files.
                        viewModel.onDeleteFinished(true, false)
                    },
                    onDismissListener = {
                        if (!hasConfirmed) {
                            // Closing the dialog without a button, such as by back or an outside
                            // tap, reports the same outcome as the cancel button.
                            viewModel.onDeleteFinished(true, false)
                        }
                    }
                )
                dialog.showSafely(parentFragmentManager)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        arguments?.apply {
            // Only overwritten when the key exists, so an absent key keeps the previous value.
            if (containsKey("from")) {
                from = getInt("from")
            }
        }
        composeView.setContent {
            QQMusicTheme {
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                    LocalDensity provides requireContext().toDensity()
                ) {
                    // In this dialog the positive slot holds Cancel and the negative slot holds
                    // Delete, and performSelectedAction runs only from Delete, after the dialog is
                    // dismissed.
                    Page(model = viewModel, onConfirm = {
                        NormalDialogFragment(
                            title = getString(R.string.dialog_delete_song_tips),
                            positiveParam = ButtonParam(
                                res = R.string.cancel,
                                click = {
                                    it.dismissAllowingStateLoss()
                                }),
                            negativeParam = ButtonParam(
                                res = R.string.delete,
                                click = {
                                    it.dismissAllowingStateLoss()
                                    viewModel.performSelectedAction()
                                })
                        ).showSafely(parentFragmentManager)
                    }, onSelectionToggle = {
                        navigateBack()
                        true
                    }, onSongsSelected = {
                        activity?.let { activity ->
                            activity.openDownloadSheet(it)
                        }
                    }, onOfflineSongsSelected = {
                        val songs = it.filterNot { v -> v.showGray() }
                        if (songs.isNotEmpty()) {
                            // Only songs whose showGray() is false are passed on. For example,
                            // three selected songs with one gray sends two to the add-to-list
                            // screen under "SONG_LIST".
                            findNavController().navigateWithBottomInAnim(
                                R.id.songListAddFragment,
                                bundleOf("SONG_LIST" to songs)
                            )
                        } else {
                            // Reached when every selected song is gray or none were selected, so a
                            // tip is shown instead of navigating.
                            BannerTips.showBannerTyped(GlobalContext.context, 1,
                                GlobalContext.context.getString(R.string.action_default_tip_add))
                        }
                    })
                }
            }
        }
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors onResume by hiding the minibar. Hosts other than MainActivity and
        // DetailsActivity are left untouched.
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).setMinibarVisibility(false, true)
            }

            is DetailsActivity -> {
                (activity as DetailsActivity).setMinibarVisibility(false, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).setMinibarVisibility(true, true)
            }

            is DetailsActivity -> {
                (activity as DetailsActivity).setMinibarVisibility(true, true)
            }
        }
        // Runs on every resume, so coming back to this fragment reopens the view model with the
        // same source and arguments.
        viewModel.open(from, arguments)
        setupBackHandler()
    }

    companion object
}
