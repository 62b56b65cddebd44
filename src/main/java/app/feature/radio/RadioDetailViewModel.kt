/*
 * Holds the state for a radio detail screen: the id of the song the player is on, the news songs
 * loaded for a channel, and an error flag, each kept in Compose state. setChannelId stores the
 * channel and registers a player event handler, and loadDailyNews then requests news for that
 * channel. Its callback either fills the list or raises the error flag. playNewsAt hands the
 * loaded list to the player, starting at an index, and onCleared unregisters the handler.
 */
package app.feature.radio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNews
import app.di.UseCaseProvider

class RadioDetailViewModel : ViewModel() {

    /**
     * -1 means no current song is known; it is set when the listener is registered and on player
     * events 201 and 202.
     */
    private val curSongId: MutableState<Long> = mutableStateOf(-1L)
    /**
     * Null until a request succeeds, and left unchanged when a request fails.
     */
    private val newsList: MutableState<List<SongInfo>?> = mutableStateOf(null)
    private val hasError: MutableState<Boolean> = mutableStateOf(false)

    private var channelId = -1
    /**
     * One callback object is reused for every request; onError only raises the flag and does not
     * clear a list loaded earlier.
     */
    private val newsCallback: GetDailyNews.Callback = object : GetDailyNews.Callback {
        override fun onSuccess(newsList: List<SongInfo>) {
            setNewsList(newsList)
        }
        override fun onError(error: Throwable) {
            setHasError(true)
            MLog.d("jdoe", "request album error")
        }
    }

    // 当播放事件被激发时回调
    private val eventHandler = MusicEventHandleInterface { event ->
        handlePlayEvent(this, event)
    }

    /**
     * A failure while unregistering is logged and swallowed so that clearing still completes.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
        } catch (e: Exception) {
            MLog.e("RadioDetailViewModel", e)
        }
    }

    /**
     * The callback is set on the shared use case before invoke so results reach this instance;
     * channelId is still -1 if setChannelId was not called first.
     */
    fun loadDailyNews() {
        val dailyNews = UseCaseProvider.dailyNews
        dailyNews.callback = newsCallback
        dailyNews.invoke(GetDailyNews.Param(channelId))
    }

    /**
     * Passes whatever getNewsList holds at call time, which may be null if loading has not
     * succeeded.
     */
    fun playNewsAt(newsIndex: Int) {
        val expoReport = ClickExpoReport(1003922, 0)
        expoReport.report()
        MusicUtil.initPlayListAndPlayUsePos(10000, 0, getNewsList(), newsIndex, 100)
    }

    /**
     * Reads the current song right after registering, so a song already playing is shown before
     * any event arrives.
     */
    fun registerPlayerListener() {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler)
        val playSongInfo = MusicPlayerHelper.getInstance().curSong
        if (playSongInfo != null) setCurSongId(playSongInfo.id)
    }

    fun setChannelId(id: Int) {
        channelId = id
        registerPlayerListener()
    }

    /**
     * Updates the view model passed in; if the player has no current song, the id resets to -1.
     */
    private fun handlePlayEvent(
        radioDetailViewModel: RadioDetailViewModel,
        musicPlayEvent: Int
    ) {
        if (musicPlayEvent == 201 || musicPlayEvent == 202) {
            val songInfo = MusicPlayerHelper.getInstance().curSong
            val songId = songInfo?.id ?: -1L
            radioDetailViewModel.setCurSongId(songId)
        }
    }


    fun getCurSongId(): Long = curSongId.value

    fun getNewsList(): List<SongInfo>? = newsList.value

    fun getHasError(): Boolean = hasError.value

    fun setCurSongId(id: Long) {
        curSongId.value = id
    }

    fun setNewsList(list: List<SongInfo>?) {
        newsList.value = list
    }

    fun setHasError(error: Boolean) {
        hasError.value = error
    }
}
