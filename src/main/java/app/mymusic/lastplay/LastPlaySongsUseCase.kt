/*
 * Wraps the repository's last-played song list in a use case that hands the list to its callback's
 * onSuccess.
 */
package app.mymusic.lastplay

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class LastPlaySongsUseCase(private val repository: MyMusicRepository) :
    CoroutineSupportUseCase<LastPlaySongsUseCase.LastPlaySongsParam, LastPlaySongsUseCase.LastPlaySongsCallback>() {
    override var callback: LastPlaySongsCallback? = null

    override fun invoke(param: LastPlaySongsParam) {
        // The safe call skips the repository read entirely when no callback is set, so callback
        // must be assigned before invoke.
        callback?.onSuccess(repository.getLastPlaySongList())
    }

    class LastPlaySongsParam : UseCaseParam

    interface LastPlaySongsCallback : UseCaseCallback {
        fun onSuccess(list: List<SongInfo>)
    }
}
