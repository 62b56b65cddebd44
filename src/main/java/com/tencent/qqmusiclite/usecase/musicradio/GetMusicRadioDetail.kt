/*
 * Loads the songs of one music radio from MusicRadioDetailRepo inside the base use case's launch
 * block and passes the returned list to DetailCallback.onSuccess.
 */
package com.tencent.qqmusiclite.usecase.musicradio

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.data.repo.musicradio.MusicRadioDetailRepo

class GetMusicRadioDetail(private val repo: MusicRadioDetailRepo) :
    CoroutineSupportUseCase<GetMusicRadioDetail.DetailParam, GetMusicRadioDetail.DetailCallback>() {
    override fun invoke(param: DetailParam) {
        launch {
            val resp = repo.getRadioDetail(param.radioId)
            // The callback is read only after getRadioDetail returns; if it is null at that point,
            // the song list is dropped.
            callback?.onSuccess(resp)
        }
    }

    class DetailParam(var radioId: Long) : UseCaseParam

    interface DetailCallback : UseCaseCallback {
        fun onSuccess(songList: List<SongInfo>)
    }
}
