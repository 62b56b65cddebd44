/*
 * Removes all local songs through the repository inside an io block started by invoke; the param
 * is ignored and the callback is never notified.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class RemoveAllLocalSongs(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, RemoveAllLocalSongs.Callback>() {
    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                try {
                    repo.removeAllLocalSongs()
                } catch (e : Exception){
                    // Failures are only printed, not rethrown, so the coroutine ends without
                    // reporting them.
                    e.printStackTrace()
                }
            }
        }
    }

    interface Callback : UseCaseCallback
}
