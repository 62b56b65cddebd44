/*
 * Looks up a local song by media id through MyMusicRepository and passes the resulting SongInfo,
 * which may be null, to the registered callback.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetLocalSongFilePathByMid(private val repo: MyMusicRepository) : CoroutineSupportUseCase<GetLocalSongFilePathByMid.Param, GetLocalSongFilePathByMid.Callback>() {
    override var callback: Callback? = null

    override fun invoke(param: Param) {
        // Runs synchronously on the caller's thread with no launch or io switch, and if no
        // callback is set the repository is still queried.
        callback?.onSuccess(repo.getLocalSongFilePathByMid(param.mediaId))
    }

    interface Callback: UseCaseCallback {
        fun onSuccess(songInfo: SongInfo?)
    }

    class Param(var mediaId: String): UseCaseParam
}
