/*
 * Hosts a Compose screen for selecting and deleting MVs, wiring the page composable to this
 * fragment's view model. The "from" argument is read into fromType when the view is built and
 * handed to setMode on each resume. Delete requests open a confirmation dialog that calls
 * deleteItemList, and back requests pop the navigation stack.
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
import app.res.ScreenDimens
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.ui.dialog.BaseDialogFragment
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity
import app.dialog.ButtonParam

class OperatorMVFragment : Fragment() {

    companion object

    private val viewModel by viewModels<OperatorMVViewModel>()

    /**
     * Stays -1 when the arguments lack a "from" key, and is passed to setMode on every resume.
     */
    private var fromType = -1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // This runs before onResume reads fromType, since the fragment's view is created
            // first.
            this@OperatorMVFragment.arguments?.let {
                if (it.containsKey("from")) {
                    fromType = it.getInt("from");
                }
            }
            setContent {
                QQMusicTheme {
                    // Dimensions and density for everything inside the page are taken from the
                    // current context's configuration.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides requireContext().toDensity(),
                    ) {
                        // The second lambda asks for confirmation before deleting; the third
                        // returns popBackStack's Boolean, which matches the onBack type that page
                        // expects.
                        page(viewModel, {
                            val dialogFragment: BaseDialogFragment = NormalDialogFragment(
                                content = getString(R.string.dialog_delete_mv_tips),
                                negativeParam = ButtonParam { it.dismiss() },
                                positiveParam = ButtonParam {
                                    it.dismiss()
                                    viewModel.deleteItemList()
                                }
                            )
                            dialogFragment.showSafely(parentFragmentManager)
                        }, {
                            findNavController().popBackStack()
                        })
                    }
                }
            }
        }
    }

    /**
     * Hides the minibar again, undoing the call made in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? BaseActivity)?.setMinibarVisibility(false, true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setMinibarVisibility(true, true)
        // Applied again on every resume, so the view model gets the mode back after returning
        // here. The selection holds positions, so it is dropped when the reload brings a
        // different list.
        val shown = viewModel.items
        viewModel.setMode(fromType)
        if (viewModel.items != shown) {
            viewModel.clearSelection()
        }
    }

}
