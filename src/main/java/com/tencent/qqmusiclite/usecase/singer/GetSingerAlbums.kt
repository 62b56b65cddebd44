/*
 * Fetches one page of a singer's album list from SingerInfoRepository by id, mid and page number,
 * then reports the response through onAlbumsLoaded, or any Exception through onError, on the
 * callback held at that moment.
 */
package com.tencent.qqmusiclite.usecase.singer

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.data.singer.SingerInfoRepository
import com.tencent.qqmusic.data.singer.response.HomePageSingerAlbumResponse

class GetSingerAlbums(private val repo: SingerInfoRepository) : CoroutineSupportUseCase<GetSingerAlbums.AlbumsParam, GetSingerAlbums.AlbumsCallback>() {
    override var callback: AlbumsCallback? = null

    override operator fun invoke(param: AlbumsParam) {
        launch {
            io {
                try {
                    val resp = repo.getAlbumList(param.singerId, param.singerMid, param.page)
                    ui {
                        callback?.onAlbumsLoaded(resp)
                    }
                } catch (e: Exception) {
                    // The trace is printed before onError, so failures are logged even when no
                    // callback is set.
                    e.printStackTrace()
                    ui {
                        callback?.onError(e)
                    }
                }
            }
        }
    }

    /**
     * page is passed to getAlbumList as is; its range is not checked here.
     */
    class AlbumsParam(val singerId: Long, val singerMid: String, val page: Int) : UseCaseParam
    interface AlbumsCallback : UseCaseCallback {
        fun onAlbumsLoaded(resp: HomePageSingerAlbumResponse)
    }
}
