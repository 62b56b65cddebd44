/*
 * Fetches an album's comment count from AlbumRepo inside a coroutine and passes it to
 * onCommentCountLoaded.
 */
package com.tencent.qqmusiclite.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.album.AlbumRepo

class GetAlbumCommentCnt(private val repo: AlbumRepo) :
    CoroutineSupportUseCase<GetAlbumCommentCnt.Param, GetAlbumCommentCnt.Callback>() {

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            val cnt = repo.getAlbumCommentCnt(param.id)
            // With a null callback, the fetched count is discarded.
            callback?.onCommentCountLoaded(cnt = cnt)
        }
    }

    /**
     * The album id is a String here, whereas GetAlbum takes a Long.
     */
    class Param(val id: String) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onCommentCountLoaded(cnt: Long)
    }
}
