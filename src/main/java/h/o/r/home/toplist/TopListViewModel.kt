/*
 * Holds the top-list screen's data and mirrors the music player. The groups arrive through
 * GetAllTopList into LiveData, the loading and error flags live in Compose state, and a player
 * event handler republishes the current playlist and playing flag. init registers the handler and
 * seeds both player values, and onCleared unregisters it and cancels any pending top-list request.
 */
package h.o.r.home.toplist

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.entity.TopListGroup
import app.di.UseCaseProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayList
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayEvent
import com.tencent.qqmusiclite.usecase.toplist.GetAllTopList

class TopListViewModel : ViewModel() {
  private val topListState = MutableLiveData<List<TopListGroup>>()
  val playlistState = MutableLiveData<MusicPlayList>()
  val playingState = MutableLiveData(false)
  val topList: LiveData<List<TopListGroup>> = topListState
  val loadingState = mutableStateOf(false)
  val errorState = mutableStateOf(false)
  private var topListUseCase: GetAllTopList? = null
  private val playerEventHandler =
      MusicEventHandleInterface { eventCode: Int ->
        val playEvent = PlayEvent(eventCode, null, null)
        // A playlist change is checked first, so an event that reports both kinds only refreshes
        // the playlist.
        if (playEvent.isPlayListChanged()) {
          val playList = MusicPlayerHelper.getInstance().playlist
          MLog.d(TAG, "PlayList Type: ${playList.playListType}, Id: ${playList.playListTypeId}")
          playlistState.postValue(playList)
        } else if (playEvent.isPlayStateChanged()) {
          playingState.postValue(MusicPlayerHelper.getInstance().isPlaying)
        }
      }

  init {
    MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
    // These are seeded with .value rather than postValue, so the values are ready before any event
    // arrives; this requires construction on the main thread.
    playlistState.value = MusicPlayerHelper.getInstance().playlist
    playingState.value = MusicPlayerHelper.getInstance().isPlaying
  }

  override fun onCleared() {
    super.onCleared()
    try {
      // Unregistering is wrapped so that a failure is only logged and the use case below is still
      // cancelled.
      MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
    } catch (e: Exception) {
      MLog.e(TAG, e)
    }
    topListUseCase?.cancel("UI")
  }
  val isLoading: Boolean
    get() = loadingState.value
  val isErrorState: Boolean
    get() = errorState.value
  fun setLoadingState(loading: Boolean) {
    loadingState.value = loading
  }

  fun setErrorState(error: Boolean) {
    errorState.value = error
  }
  fun loadTopList() {
    // The error flag is cleared before each attempt so a retry starts clean; success clears it
    // again and onError sets it.
    setErrorState(false)
    topListUseCase =
        UseCaseProvider.allTopList.apply {
              callback = (
                  object : GetAllTopList.GetAllTopListCallback {
                    override fun onSuccess(topListGroup: List<TopListGroup>) {
                      topListState.setValue(topListGroup)
                      setErrorState(false)
                    }

                    override fun onError(e: Throwable) {
                      MLog.e(TAG, "Error", e)
                      setErrorState(true)
                    }
                  }
              )
            }
            .also { it.invoke(GetAllTopList.GetAllTopListParam()) }
  }
  companion object {
    private const val TAG = "TopListViewModel"
  }
}
