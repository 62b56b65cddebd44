/*
 * Hosts a Compose album page inside a fragment. onCreateView reads an optional "from" argument
 * into sourceFrom, then sets content wrapped in the app theme with screen dimens and density
 * provided. A delete request from the page opens a confirmation dialog whose positive button calls
 * viewModel.deleteItemList, and back pops the navigation stack. On each resume the fragment passes
 * sourceFrom to viewModel.switchSource; the fragment lifecycle runs onCreateView before onResume,
 * so the argument is already read by then.
 */
package com.tencent.qqmusiclite.fragment.operator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

import app.res.ScreenDimens
import app.res.StringRes
import app.dialog.ButtonParam

class OperatorAlbumsFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so the composed page and the lifecycle callbacks
     * share one instance.
     */
    private val viewModel: OperatorAlbumsViewModel by viewModels()
    /**
     * Stays -1 when arguments are null or lack the "from" key; otherwise holds that key's Int.
     */
    var sourceFrom: Int = -1

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = requireContext().let { context ->
        ComposeView(context).apply {
            arguments?.let {
                if (it.containsKey("from")) {
                    sourceFrom = it.getInt("from")
                }
            }
            setContent {
                QQMusicTheme {
                    // Supplies dimens and density built from the current context to every
                    // composable below.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity()
                    ) {
                        albumsPageContent(
                            viewModel = viewModel,
                            onConfirmClicked = {
                                NormalDialogFragment(
                                    title = getString(StringRes.dialog_delete_album_tips),
                                    negativeParam = ButtonParam {
                                        it.dismissAllowingStateLoss()
                                    },
                                    positiveParam = ButtonParam {
                                        // Dismisses before deleting; the negative button only
                                        // dismisses, so items are deleted only after confirmation.
                                        it.dismissAllowingStateLoss()
                                        viewModel.deleteItemList()
                                    }
                                ).showSafely(parentFragmentManager)
                            },
                            onBackClicked = { findNavController().popBackStack() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Passes false to setMinibarVisibility where onResume passes true; the safe cast skips the
     * call when the host is not a BaseActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? BaseActivity)?.setMinibarVisibility(false, true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setMinibarVisibility(true, true)
        // Runs on every resume, including returns from other screens, so the source is re-applied
        // each time.
        viewModel.switchSource(sourceFrom)
    }
}
