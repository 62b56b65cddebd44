/*
 * Loads one page of newly published songs from NewSongRepo inside launch and forwards the raw
 * NewPublishSongListRespGson to NewSongCallback without any mapping.
 */
package com.tencent.qqmusiclite.usecase.newsong

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusiclite.data.repo.newsong.NewSongRepo
import com.tencent.qqmusiclite.fragment.newsong.NewPublishSongListRespGson

class GetNewSongList(private val repo: NewSongRepo) :
    CoroutineSupportUseCase<GetNewSongList.NewSongParam, GetNewSongList.NewSongCallback>() {

    override var callback: NewSongCallback? = null

    override fun invoke(param: NewSongParam) {
        launch {
            // The page number is passed through unchanged; if loadNewSongList throws, onSuccess is
            // never called, and a null callback simply discards the response.
            val songListResp = repo.loadNewSongList(param.page)
            callback?.onSuccess(songListResp)
        }
    }

    interface NewSongCallback : UseCaseCallback {
        fun onSuccess(songListResp: NewPublishSongListRespGson)
    }

    class NewSongParam(val page: Int) : UseCaseParam
}
