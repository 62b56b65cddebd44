/*
 * Loads the next page of a tag's video feed from VideoRepo on a coroutine, logs that a result
 * arrived, and hands the feed to the registered callback.
 */
package com.tencent.qqmusiclite.usecase.video

import app.music.video.Tag
import app.music.video.VideoFeed
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.repo.video.VideoRepo

class GetMoreVideo(
    private val repo: VideoRepo,
    private val logger: Logger
) : CoroutineSupportUseCase<GetMoreVideo.Param, GetMoreVideo.GetMoreVideoCallback>() {

    override var callback: GetMoreVideoCallback? = null

    companion object {
        const val pageSize = 8
    }

    override fun invoke(param: Param) {
        launch {
            val feed = repo.loadMore(param.tag)
            logger.info("Video", "get result")
            // The callback is read only after loading finishes, so one set or cleared meanwhile
            // decides who gets the feed; if it is null, the feed is discarded.
            callback?.onResult(feed)
        }
    }

    data class Param(val tag: Tag) : UseCaseParam

    interface GetMoreVideoCallback : UseCaseCallback {
        fun onResult(feed: VideoFeed)
    }
}
