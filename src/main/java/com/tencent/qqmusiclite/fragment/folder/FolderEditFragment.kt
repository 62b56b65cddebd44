/*
 * Shows an editor for one FolderInfo, taken from the fragment arguments under the "folder" key.
 * The screen is drawn with Compose and its state lives in FolderEditViewModel. The system back
 * button and the page's own close action make the same choice from viewModel.isModified: with no
 * changes they pop the back stack, and with changes they open a confirmation dialog. folder has to
 * be set from the arguments before the composition reads it.
 */
package com.tencent.qqmusiclite.fragment.folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import app.navigation.applyImmersiveWindow
import app.dialog.ButtonParam
import app.res.ScreenDimens
import app.res.StringRes
import h.o.r.j0.folderedit.FolderEditViewModel
import kotlinx.coroutines.launch

class FolderEditFragment : Fragment() {

    // input args
    lateinit var folder: FolderInfo

    private val viewModel by viewModels<FolderEditViewModel>()

    /**
     * Confirmation for leaving with unsaved changes. The negative button drops the edits and pops.
     * The positive button does not leave; it turns on the view model's saving state, and the page
     * exits later through isSaveSuccess.
     */
    fun backNotSave() {
        lifecycleScope.launch {
            val normalDialogFragment = NormalDialogFragment(
                content = getString(StringRes.bill_bill_exit_tips),
                negativeParam = ButtonParam(click = {
                    it.dismiss()
                    findNavController().popBackStack()
                }),
                positiveParam = ButtonParam(click = {
                    it.dismiss()
                    viewModel.setSavingState(true)
                }),
            )
            normalDialogFragment.showSafely(parentFragmentManager)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // init view
        val view = ComposeView(requireContext())

        // 传递参数
        arguments?.let {
            // A missing key leaves folder uninitialised rather than failing here.
            if (!it.containsKey("folder")) return@let
            folder = it.get("folder") as FolderInfo
        }

        // 设置返回事件的回调
        activity?.apply {
            // Bound to viewLifecycleOwner, so the callback is removed with this view and does not
            // hold back presses after the page is gone.
            onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                try {
                    if (viewModel.isModified) {
                        backNotSave()
                    } else {
                        findNavController().popBackStack()
                    }
                } catch (e: Exception) {
                }
            }
        }

        view.setContent {
            QQMusicTheme {
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(
                        requireContext().resources.configuration
                    ),
                    LocalDensity provides requireContext().toDensity()
                ) {
                    // Reassigned each time this block recomposes, which keeps the view model
                    // pointing at the argument folder.
                    viewModel.currentFolder = folder
                    page(
                        viewModel = viewModel,
                        onBackWithChanges = ::backNotSave,
                        onBack = { findNavController().popBackStack() }
                    )
                }
            }
        }

        return view
    }

    /**
     * Applied again on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        applyImmersiveWindow()
    }

    companion object
}
