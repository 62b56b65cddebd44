package player.lyric

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.player.ui.MusicPlayerViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import lyric.engine.data.LyricData

/**
 * @ClassName PlayerRecommendViewModel
 */
class PlayerRecommendViewModel : ViewModel() {

    val musicPlayerHelper = MusicPlayerHelper.getInstance()

    /**
     * Every LiveData below is a shared field of MusicPlayerViewModel, not owned here. Writes to
     * the mutable ones reach every other observer of those fields.
     */
    private val playerRepository = MusicPlayerViewModel

    val songInfoLiveData: LiveData<SongInfo?> = playerRepository.currentSong
    val statusLiveData: LiveData<Int> = playerRepository.playState
    var sentencePairLiveData: MutableLiveData<Pair<LyricData?, LyricData?>>? = playerRepository.lyricLoadResult
    var positionLiveData: MutableLiveData<Pair<Long, Long>> = playerRepository.timeProgress
    var enabledLiveData: MutableLiveData<Boolean> = playerRepository.lyricStarted
    var modeLiveData: MediatorLiveData<Int> = playerRepository.albumColor

    fun isCurrentLyricSpecial(): Boolean {
        // False when no load result has been posted yet or its first element is null.
        return sentencePairLiveData?.value?.first?.isSpecialSentence() ?: false
    }

    fun requestRefresh() {
        playerRepository.togglePlayPause()
    }
}
