/*
 * Fetches the number of local songs from the repository and passes it to the callback. It reads
 * inside the io block and calls onSuccess inside the ui block.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetLocalSongCount(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetLocalSongCount.Callback>() {
    interface Callback : UseCaseCallback {
        fun onSuccess(count: Int)
    }

    override var callback: Callback? = null

    override fun invoke(param: UseCaseParam) {
        launch {
            io {
                // A thrown exception leaves this at 0, so a failure and an empty library look the
                // same to the callback.
                var count = 0
                try {
                    count = repo.getLocalSongCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ui { callback?.onSuccess(count) }
            }
        }
    }
}
