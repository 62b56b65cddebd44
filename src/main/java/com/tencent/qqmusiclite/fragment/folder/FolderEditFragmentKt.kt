/*
 * Builds the folder-edit screen as a Scaffold whose top bar offers close and save, with
 * editFolderPage for viewModel.currentFolder as the body. Close checks isModified to choose
 * onBackWithChanges or onBack. Save and the page's callbacks switch the view model's saving and
 * modified flags.
 */
@file:JvmName("FolderEditFragmentKt")

package com.tencent.qqmusiclite.fragment.folder

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.tencent.qqmusiclite.ui.playlist.editFolderPage
import com.tencent.qqmusiclite.ui.playlist.topTitleForEditFolders
import h.o.r.j0.folderedit.FolderEditViewModel

@Composable
fun page(
    viewModel: FolderEditViewModel,
    onBackWithChanges: () -> Unit,
    onBack: () -> Unit,
) {
    Scaffold(topBar = {
        topTitleForEditFolders(
            onPageClosed = { if (viewModel.isModified) onBackWithChanges.invoke() else onBack.invoke() },
            save = { viewModel.setSavingState(true) }
        )
    }) { padding ->
        when (viewModel.currentFolder) {
            // With no folder the body draws nothing and calls onBack during composition.
            null -> onBack.invoke()
            else -> editFolderPage(
                onEditState = viewModel.isSaving,
                data = viewModel.currentFolder!!,
                save = { viewModel.saveFolder(it) },
                songListItems = viewModel.folders,
                changeToEditState = { viewModel.markModified() },
                changeActionSave = { viewModel.setSavingState(false) }
            )
        }
        // Runs once when a save reports success, so the page leaves a single time.
        with(viewModel) {
            // The key is isSaveSuccess, so the effect restarts whenever the value changes. A
            // restart with false does nothing.
            LaunchedEffect(isSaveSuccess) {
                if (isSaveSuccess) onBack.invoke()
            }
        }
    }
}
