/*
 * Shows a Compose screen where the user selects operator folders and deletes them after confirming
 * in a dialog. The fragment reads the "from" argument once in onCreateView, then reloads the view
 * model's data for that source on every resume. folderPage draws the view model's folders and
 * selection and sends item taps and the select-all toggle back to the view model. It pops the
 * navigation back stack when the back arrow is used or when the loaded list is empty. The fragment
 * also shows the activity's minibar on resume and hides it on destroy.
 */
package com.tencent.qqmusiclite.fragment.operator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.res.ScreenDimens
import app.res.StringRes
import app.dialog.ButtonParam
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment
import com.tencent.qqmusiclite.ui.shelfcard.commonSelectForlderPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleForOperatorFolders
import com.tencent.qqmusiclite.ui.theme.QQMusicTheme
import com.tencent.qqmusiclite.ui.toDensity

class OperatorFoldersFragment : Fragment() {

    companion object

    private val viewModel: OperatorFoldersViewModel by viewModels()

    /**
     * Stays -1 when the arguments lack a "from" key, and that value is passed unchanged to
     * loadBySource.
     */
    private var from: Int = -1

    private fun setFrom(from: Int) {
        this.from = from
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ComposeView(requireContext())
        // This is read before setContent and before the first onResume, so the first load already
        // uses the right source.
        arguments?.let {
            if (it.containsKey("from")) {
                setFrom(it.getInt("from"))
            }
        }
        binding.setContent {
            QQMusicTheme {
                // The dimensions and density come from the fragment's context and replace the
                // theme's locals for everything composed below.
                val configuration = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides ScreenDimens(
                        configuration
                    ),
                    LocalDensity provides requireContext().toDensity(),
                ) {
                    // The dialog and navigation are passed in as callbacks, so folderPage needs no
                    // reference to the fragment.
                    folderPage(
                        viewModel = viewModel,
                        onShowDialog = {
                            NormalDialogFragment(
                                content = getString(StringRes.dialog_delete_folder_tips),
                                positiveParam = ButtonParam(
                                    click = {
                                        it.dismiss()
                                    }
                                ),
                                negativeParam = ButtonParam(
                                    click = {
                                        it.dismiss()
                                        viewModel.deleteSelectedFolders()
                                    }
                                )
                            ).showSafely(this.parentFragmentManager)
                        },
                        onBack = {
                            findNavController().popBackStack()
                        }
                    )
                }
            }
        }
        return binding
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? BaseActivity)?.setMinibarVisibility(false, true)
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setMinibarVisibility(true, true)

        // 刷新加载数据
        viewModel.loadBySource(from)
    }
}

@Composable
private fun folderPage(
    viewModel: OperatorFoldersViewModel,
    onShowDialog: () -> Unit,
    onBack: () -> Boolean,
) {
    // The selection as the view model holds it now; a tap on delete with nothing selected shows
    // the empty-selection banner.
    val selectedIds = viewModel.selectedIdsFlow.collectAsState()

    // State is read through this function inside each slot lambda rather than once here. This ties
    // the read to the top bar and the list, so a change in selection recomposes them.
    fun selectedIds() = selectedIds.value

    Scaffold(
        topBar = {
            topTitleForOperatorFolders(
                onNavigateUp = { onBack() },
                isAllSelected = viewModel.isAllSelected,
                onToggleAllSelect = { viewModel.invertSelectAll() },
                selectedIds = selectedIds()
            )
        },
        content = {
            commonSelectForlderPage(
                folders = viewModel.folders,
                onItemSelect = { viewModel.onItemSelected(it) },
                selectedIds = selectedIds(),
                onShowDialog = {
                    if (selectedIds().isEmpty()) {
                        // The banner uses the application context from GlobalContext, not the
                        // fragment's context.
                        BannerTips.showBannerTyped(
                            GlobalContext.context,
                            1,
                            GlobalContext.context.getString(StringRes.qq_music_toast_select_folder_empty)
                        )
                    } else {
                        // This is reached only with at least one folder selected, so the confirm
                        // dialog never opens on an empty selection.
                        onShowDialog.invoke()
                    }
                },
            )

            // 空状态时返回上一页
            if (viewModel.isEmpty) {
                // This runs as an effect, so recompositions while the state stays empty do not
                // call onBack again or pop the back stack more than once.
                LaunchedEffect(Unit) {
                    // The Boolean that popBackStack returns is ignored here.
                    onBack()
                }
            }
        }
    )
}
