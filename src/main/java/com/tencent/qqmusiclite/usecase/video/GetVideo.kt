/*
 * Loads the first page of a tag's video feed from VideoRepo on a coroutine, logs that a result
 * arrived, and passes the feed to the registered callback.
 */
package com.tencent.qqmusiclite.usecase.video

import app.music.video.Tag
import app.music.video.VideoFeed
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.repo.video.VideoRepo

class GetVideo(private val repo: VideoRepo, private val logger: Logger) : CoroutineSupportUseCase<GetVideo.Param, GetVideo.GetVideoCallback>() {
    override var callback: GetVideoCallback? = null

    companion object {
        const val pageSize = 8
    }

    override fun invoke(param: Param) {
        launch {
            // Calling loadInit instead of loadMore is the only difference from GetMoreVideo, which
            // fetches later pages through the same flow.
            val feed = repo.loadInit(param.tag)
            logger.info("Video", "get result")
            callback?.onResult(feed)
        }
    }

    data class Param(val tag: Tag) : UseCaseParam

    interface GetVideoCallback : UseCaseCallback {
        fun onResult(feed: VideoFeed)
    }
}
