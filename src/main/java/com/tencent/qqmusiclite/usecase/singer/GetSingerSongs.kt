/*
 * Loads one page of a singer's songs from the repository, keyed by singer id and mid plus page
 * number and size. It follows the same sequence as the header loader: fetch inside a try, then
 * pass the response or the exception to the callback, which may be null.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.SingerInfoRepository
import com.tencent.qqmusic.data.singer.response.HomePageSingerSongResponse

class GetSingerSongs (private val repo: SingerInfoRepository) : CoroutineSupportUseCase<GetSingerSongs.SongsParam, GetSingerSongs.SongsCallback>() {
    override  var callback: SongsCallback? = null
    override fun invoke(param: SongsParam) {
        launch {
            io {
                try {
                    // pageNum and pageSize pass through unchanged, so page numbering is left to
                    // the repository.
                    val data = repo.getSongList(param.singerId, param.singerMid, param.pageNum, param.pageSize)
                    ui { callback?.onSongsLoaded(data) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ui { callback?.onError(e) }
                }
            }
        }
    }

    /**
     * Fields are read-only, so each page request needs its own SongsParam.
     */
    class SongsParam(val singerId: Long, val singerMid: String, val pageNum: Int, val pageSize: Int) : UseCaseParam
    interface SongsCallback : UseCaseCallback {
        fun onSongsLoaded(response: HomePageSingerSongResponse)
    }
}
