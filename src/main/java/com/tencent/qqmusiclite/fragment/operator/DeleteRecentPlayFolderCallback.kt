/*
 * Forwards the outcome of deleting recently played folders to
 * OperatorFoldersViewModel.onDeleteFinished, with true on success and false on any error.
 */
package com.tencent.qqmusiclite.fragment.operator

import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayFolder

class DeleteRecentPlayFolderCallback(private val model: OperatorFoldersViewModel) :
    DeleteRecentPlayFolder.Callback {
    override fun onSuccess() =
        model.onDeleteFinished(true)

    override fun onError(error: Throwable) =
        model.onDeleteFinished(false)
}
