/*
 * Callback for InsertRecentMV that ignores success and logs any failure at info level under the
 * VideoPlayerViewModel tag without rethrowing.
 */
package com.tencent.qqmusiclite.video

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.usecase.recent.InsertRecentMV

internal class InsertRecentMvCallback : InsertRecentMV.Callback {
    override fun onSuccess() {
    }

    override fun onError(error: Throwable) {
        MLog.i("VideoPlayerViewModel", "insertRecentMV error", error)
    }
}
