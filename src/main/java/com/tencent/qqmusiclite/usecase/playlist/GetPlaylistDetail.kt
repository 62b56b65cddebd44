/*
 * Fetches one playlist's detail from PlaylistRepo in a coroutine started by invoke and hands the
 * result to whichever Callback is set when the fetch finishes. Param's defaults pass page 1 with a
 * pageSize of 500 to the repo.
 */
package com.tencent.qqmusiclite.usecase.playlist

import app.data.entity.PlaylistData
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusiclite.data.repo.playlist.PlaylistRepo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive

class GetPlaylistDetail(
    private val repo: PlaylistRepo,
    private val logger: Logger
) : CoroutineSupportUseCase<GetPlaylistDetail.Param, GetPlaylistDetail.Callback>() {

    companion object {}

    /**
     * Read only after getDetail returns, so setting or clearing it after invoke still decides who
     * receives the result.
     */
    override var callback: Callback? = null

    override operator fun invoke(param: Param) {
        launch {
            val detail: PlaylistData = repo.getDetail(
                disstid = param.playlistId,
                dirId = param.offset,
                page = param.limit,
                pageSize = param.pageSize
            )
            // Checked after the fetch, so a result arriving once the coroutine is no longer active
            // goes to onError as a CancellationException instead of onDetail.
            if (isActive) {
                callback?.onDetail(detail)
            } else {
                logger.warn("GetPlaylistDetail", "UseCase cancelled")
                callback?.onError(CancellationException())
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onDetail(playlistData: PlaylistData)
    }

    class Param(
        val playlistId: Long,
        val offset: Int = 0,
        val limit: Int = 1,
        val pageSize: Int = 500
    ) : UseCaseParam
}
