/*
 * Passes the result of deleting recent-play albums to the view model's handleDeleteResult, and on
 * failure logs the throwable under the view model's tag.
 */
package com.tencent.qqmusiclite.fragment.operator

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayAlbum

internal class RecentDeleteCallback(
    private val viewModel: OperatorAlbumsViewModel,
) : DeleteRecentPlayAlbum.Callback {
    override fun onSuccess() {
        viewModel.handleDeleteResult(true)
    }

    override fun onError(throwable: Throwable) {
        viewModel.handleDeleteResult(false)
        MLog.e(viewModel.tag, throwable)
    }
}
