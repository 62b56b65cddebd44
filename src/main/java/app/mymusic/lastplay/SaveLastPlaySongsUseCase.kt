/*
 * Replaces the stored last-played song list with the songs given in the param, through the
 * repository.
 */
package app.mymusic.lastplay

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.clean.UseCaseCallback
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class SaveLastPlaySongsUseCase(private val repository: MyMusicRepository) :
    CoroutineSupportUseCase<SaveLastPlaySongsUseCase.SaveLastPlaySongsParam, SaveLastPlaySongsUseCase.SaveLastPlaySongsCallback>() {
    override var callback: SaveLastPlaySongsCallback? = null

    override fun invoke(param: SaveLastPlaySongsParam) {
        // Clearing before inserting makes the stored list match the new songs instead of growing
        // with each save; an empty param leaves it empty.
        repository.removeLastPlaySongList()
        repository.insertLastPlaySongList(param.songInfos)
    }

    class SaveLastPlaySongsParam(val songInfos: List<SongInfo>) : UseCaseParam

    /**
     * Adds nothing to UseCaseCallback, and invoke calls no callback.
     */
    interface SaveLastPlaySongsCallback : UseCaseCallback
}
