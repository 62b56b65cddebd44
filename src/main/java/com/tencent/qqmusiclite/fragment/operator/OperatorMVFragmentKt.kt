/*
 * Draws the MV selection screen, with a title bar holding back and select-all controls above a
 * selectable MV list. Selection comes from the view model's flow, and a delete with nothing
 * selected shows a banner instead of reaching onDelete.
 */
@file:JvmName("OperatorMVFragmentKt")

package com.tencent.qqmusiclite.fragment.operator

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.shelfcard.commonSelectMVPage
import com.tencent.qqmusiclite.ui.shelfcard.topTitleForOperatorMV
import app.ui.thread.BannerTips

@Composable
fun page(viewModel: OperatorMVViewModel, onDelete: () -> Unit, onBack: () -> Boolean) {
    // The selection as the view model holds it now; delete with nothing selected shows a banner.
    val selectedIds by viewModel.selection.collectAsState()
    Scaffold(
        topBar = {
            topTitleForOperatorMV({ onBack() }, viewModel.isAllSelected, { viewModel.invertSelectAllItem() }, selectedIds)
        },
        content = {
            commonSelectMVPage(
                viewModel.items,
                onItemSelect = { viewModel.onItemSelected(it) },
                selectedIds = selectedIds,
                onDelete = {
                    if (selectedIds.isEmpty()) {
                        BannerTips.showBannerTyped(GlobalContext.context, 1, GlobalContext.context.getString(R.string.qq_music_toast_select_mv_empty))
                    }else{
                        // Reached only when at least one item is selected.
                        onDelete.invoke()
                    }
                }
            )

            if (viewModel.isListEmpty){
                // Keyed on Unit, so onBack runs once while the list stays empty rather than on
                // every recomposition, and its Boolean result is dropped.
                LaunchedEffect(Unit) { onBack() }
            }
        }
    )
}
