/*
 * Loads the local song list for the requested order type on an io context and delivers it to the
 * callback on the ui context. The parameter's order type defaults to 1000.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetLocalSongList (
    val repo: MyMusicRepository
) : CoroutineSupportUseCase<GetLocalSongList.GetLocalSongListParam, GetLocalSongList.Callback>() {
    override var callback: Callback? = null

    override operator fun invoke(param: GetLocalSongListParam) {
        launch {
            io {
                // Starting from an empty list means a repository exception still ends in
                // onSuccess, with an empty list.
                var result = listOf<SongInfo>()
                try {
                    result =  repo.getLocalSongList(param.orderType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The callback is read only at delivery time, so clearing it before the load
                // finishes skips delivery.
                ui {
                    callback?.onSuccess(result)
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }

    class GetLocalSongListParam(val orderType: Int = 1000) : UseCaseParam
}
