/*
 * Every 500 ms, updates progress and then refreshes the MV for vid; runs until cancelled or until
 * a call throws.
 */
package com.tencent.qqmusiclite.video

import kotlinx.coroutines.delay

internal suspend fun refreshMvLoop(model: VideoPlayerViewModel, vid: String) {
    while (true) {
        model.updateProgress()
        model.refreshMvOnReconnect(vid)
        delay(500L)
    }
}
