/*
 * Loads the daily and realtime new-song top lists together and publishes them as one pair. It also
 * tracks the id of the song the player is on. loadTopLists cancels any earlier request, sets the
 * callback before invoking the use case, registers the player listener and fills curSongId from
 * the current song. onCleared cancels the request and unregisters the listener.
 */
package app.detail.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.entity.TopListInfo
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.usecase.toplist.GetNewSongTopList

class TopListViewModel : ViewModel() {
    private var currentUseCase: GetNewSongTopList? = null

    private val mutableTopLists = MutableLiveData<Pair<TopListInfo, TopListInfo>>()
    val topLists: LiveData<Pair<TopListInfo, TopListInfo>> = mutableTopLists

    override fun onCleared() {
        super.onCleared()
        // A failure while unregistering is only logged, so clearing still completes.
        currentUseCase?.cancel()
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
        } catch (e: Exception) {
            MLog.e("TopListViewModel", e)
        }
    }

    // Player related
    var curSongId by mutableStateOf<Long>(-1)

    /**
     * On commands 201 and 202, curSongId follows the player's current song. It falls back to -1
     * when there is none, unlike AlbumViewModel, which keeps the last song.
     */
    private val playerEventHandler = MusicEventHandleInterface { command ->
        // Player events after which the current song is read again
        when (command) {
            201, 202 -> {
                MusicPlayerHelper.getInstance().curSong?.also {
                    curSongId = it.id
                } ?: run {
                    curSongId = -1
                }
            }
        }
    }

    fun loadTopLists() {
        currentUseCase?.cancel()
        UseCaseProvider.wxDispatcher.getNewSongTopList().let { useCase ->
            useCase.callback = object : GetNewSongTopList.GetNewSongTopListCallback {
                override fun onLoaded(dailyList: TopListInfo, realtimeList: TopListInfo) {
                    // postValue accepts the callback on any thread. The pair holds the daily list
                    // first and the realtime list second.
                    mutableTopLists.postValue(dailyList to realtimeList)
                }

                override fun onError(error: Throwable) {
                    MLog.e("", "error", error)
                }
            }
            useCase.invoke(GetNewSongTopList.GetNewSongTopListParam())
            currentUseCase = useCase
        }

        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
        // With no current song, curSongId keeps its value, which starts at -1.
        MusicPlayerHelper.getInstance().curSong?.also {
            curSongId = it.id
        }
    }

    companion object
}
