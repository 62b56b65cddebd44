@file:JvmName("FolderEditFragmentKt")

package com.tencent.qqmusiclite.fragment.folder

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.playlist.editFolderPage
import com.tencent.qqmusiclite.ui.playlist.topTitleForEditFolders
import h.o.r.j0.folderedit.FolderEditViewModel

/**
 * The top-bar back mirrors the system back handling in the fragment.
 */
@Composable
fun page(
    viewModel: FolderEditViewModel,
    onBackWithChanges: () -> Unit,
    onBack: () -> Unit,
) {
    Scaffold(topBar = {
        topTitleForEditFolders(
            onBack = { if (viewModel.isModified) onBackWithChanges.invoke() else onBack.invoke() },
            onSave = { viewModel.setSavingState(true) }
        )
    }) { padding ->
        when (viewModel.currentFolder) {
            // With no folder, the page leaves straight away during composition.
            null -> onBack.invoke()
            else -> editFolderPage(
                isSaving = viewModel.isSaving,
                folderInfo = viewModel.currentFolder!!,
                saveFolderInfo = { viewModel.saveFolder(it) },
                folders = viewModel.folders,
                onFolderNameChanged = { viewModel.markModified() },
                onEndEditingState = { viewModel.setSavingState(false) }
            )
        }
        // Checked on every recomposition, so the page leaves as soon as a save reports success.
        with(viewModel) {
            if (isSaveSuccess) onBack.invoke()
        }
    }
}
