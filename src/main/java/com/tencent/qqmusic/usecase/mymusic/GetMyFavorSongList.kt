/*
 * Fetches the favourite-song list for the user given in Param and passes it to the registered
 * callback. invoke starts a coroutine, calls the repository inside the base class's io block, then
 * calls onSuccess inside its ui block.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetMyFavorSongList constructor(private val repo: MyMusicRepository) : CoroutineSupportUseCase<GetMyFavorSongList.Param, GetMyFavorSongList.Callback>() {

    override var callback: Callback? = null

    override fun invoke(param: Param) {
        launch {
            io {
                var result = listOf<SongInfo>()
                result = repo.getMyFavorSongList(param.isSelf, param.uin)
                ui {
                    // The callback is read only at delivery time. If it is still null then, the
                    // songs are dropped.
                    callback?.onSuccess(result)
                }
            }
        }
    }

    /**
     * Both fields go to the repository unchanged. They are var, so one Param can be changed and
     * reused.
     */
    class Param(var isSelf: Boolean = true, var uin: String = "") : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess(songs: List<SongInfo>)
    }
}
