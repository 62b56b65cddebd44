/*
 * Pages video Shelf rows for one Tag by wrapping the callback-based GetVideo and GetMoreVideo use
 * cases in suspending calls. A null key triggers the first load, and any other key fetches more.
 * The next key counts up from 1 while the feed reports hasMore. The previous key is always null,
 * so paging only moves forward. Every failure is returned as LoadResult.Error rather than thrown.
 */
package com.tencent.qqmusiclite.data.repo.video

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.di.UseCaseProvider
import app.music.video.Tag
import app.music.video.VideoFeed
import h.o.r.p0.shelf.Shelf
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.usecase.video.GetMoreVideo
import com.tencent.qqmusiclite.usecase.video.GetVideo
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VideoPagingSource(
    val tag: Tag,
) : PagingSource<Int, Shelf>() {
    /**
     * Worked trace: the first load with hasMore set gives nextKey 1. A load with key 1 and hasMore
     * set gives nextKey 2. Once hasMore is false, nextKey is null and appending stops. The key is
     * only counted; it is not passed to the use case.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Shelf> {
        val key = params.key
        return try {
            log("params: $key ${params.loadSize} ${params.placeholdersEnabled}")
            if (key == null) {
                log("first load")
                val videos = fetchVideos()
                log("${videos.data.size} shelves loaded")
                return LoadResult.Page(videos.data, null, if (videos.hasMore) 1 else null)
            } else {
                val moreVideos = fetchMoreVideos()
                // Only later pages are checked for emptiness. An empty first page is still
                // returned as a Page.
                if (moreVideos.data.isEmpty()) {
                    MLog.e("VideoPagingSource", "empty rows")
                    return LoadResult.Error(Exception("Empty Data"))
                }
                return LoadResult.Page(moreVideos.data, null, if (moreVideos.hasMore) key + 1 else null)
            }
        } catch (e: Exception) {
            log("load error", e)
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Shelf>): Int? = -1

    /**
     * The callback is assigned before invoke, so a result that arrives synchronously still resumes
     * this continuation.
     */
    suspend fun fetchVideos(): VideoFeed =
        suspendCancellableCoroutine { cont ->
            val getVideos = UseCaseProvider.video
            getVideos.callback = GetVideoCallback(cont)
            getVideos.invoke(GetVideo.Param(tag))
        }

    suspend fun fetchMoreVideos(): VideoFeed =
        suspendCancellableCoroutine { cont ->
            val getMoreVideos = UseCaseProvider.moreVideo
            getMoreVideos.callback = GetMoreVideoCallback(cont)
            getMoreVideos.invoke(GetMoreVideo.Param(tag))
        }

    /**
     * Every message is prefixed with the tag title. When a throwable is given, the message is
     * logged at error level together with the throwable.
     */
    fun log(
        msg: Any?,
        e: Throwable? = null,
    ) {
        if (e == null) {
            MLog.i(TAG, "[${tag.title}] $msg")
        } else {
            MLog.e(TAG, "[${tag.title}] $msg", e)
        }
    }

    /**
     * Bridges the use case callback to the coroutine. A result resumes the suspended fetch, and an
     * error makes that fetch throw.
     */
    private class GetVideoCallback(
        private val continuation: CancellableContinuation<VideoFeed>,
    ) : GetVideo.GetVideoCallback {
        override fun onResult(video: VideoFeed) = continuation.resume(video)

        override fun onError(error: Throwable) = continuation.resumeWithException(error)
    }

    /**
     * Same bridge as GetVideoCallback, but for the more-videos use case.
     */
    private class GetMoreVideoCallback(
        private val continuation: CancellableContinuation<VideoFeed>,
    ) : GetMoreVideo.GetMoreVideoCallback {
        override fun onResult(video: VideoFeed) = continuation.resume(video)

        override fun onError(error: Throwable) = continuation.resumeWithException(error)
    }

    companion object {
        private const val TAG = "VideoPagingSource"
    }
}
