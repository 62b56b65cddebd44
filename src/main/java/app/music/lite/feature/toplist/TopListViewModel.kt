/*
 * Backs a top-list screen: loadTopList stores the list id, refreshes the downloaded-song IDs,
 * starts the top-list request and begins listening to player events. Results arrive through
 * callbacks that write Compose state or the topList LiveData, and getSongAt reads songs back from
 * that LiveData. The player event handler keeps currentSongId in step with playback. onCleared
 * cancels the pending request and unregisters the handler.
 */
package app.music.lite.feature.toplist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.data.entity.TopListInfo
import com.tencent.qqmusic.clean.UseCaseParam
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.usecase.toplist.GetTopList

class TopListViewModel : ViewModel() {
  
  /**
   * Replaced as a whole on each successful download-list load; being Compose state, readers
   * recompose when it changes.
   */
  var songIds by mutableStateOf(listOf<Long>())
  
  /**
   * -1 means no current song; set by loadTopList and by the player event handler.
   */
  var currentSongId by mutableStateOf(-1L)
  
  private var topListId = -1L
  fun getTopListId() = topListId
  
  private val topListData = MutableLiveData<TopListInfo>()
  val topList: LiveData<TopListInfo> = topListData
  
  /**
   * Latest top-list request, kept so a later load or onCleared can cancel it.
   */
  private var useCase: GetTopList? = null
  
  var isLoading by mutableStateOf(false)
  
  var isError by mutableStateOf(false)
  
  private val eventHandler = MusicEventHandleInterface { event ->
    when (event) {
      // Only these two event codes refresh currentSongId; all others are ignored.
      201,
      202,
        -> {
        // 更新当前歌曲 id
        val cur = MusicPlayerHelper.getInstance().curSong
        currentSongId = cur?.id ?: -1L
      }
    }
  }
  
  override fun onCleared() {
    super.onCleared()
    useCase?.cancel()
    // An exception from the player helper during unregistration is logged instead of escaping
    // onCleared.
    try {
      MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
    } catch (e: Exception) {
      MLog.e(TAG, e)
    }
  }
  
  private val callback = object : GetDownloadSongList.Callback {
    override fun onSuccess(data: List<SongInfo>) {
      songIds = data.map { it.getId() }
    }
    
    override fun onError(error: Throwable) {
      MLog.e(TAG, "", error)
    }
  }
  
  class TopListParam : UseCaseParam
  
  /**
   * The shared use case from the provider gets this ViewModel's callback before it runs, so
   * results land in songIds.
   */
  fun loadDownloadSongs() {
    val useCase = UseCaseProvider.downloadSongList
    useCase.callback = callback
    useCase(TopListParam())
  }
  
  /**
   * Returns null when no list is loaded or index is at or past the end; e.g. with 10 songs, index
   * 9 gives the last and 10 logs and gives null. Callers must pass a non-negative index.
   */
  fun getSongAt(index: Int): SongInfo? {
    return topList.value?.songs?.let { songs ->
      if (index >= songs.size) {
        MLog.e(TAG, "invalid index: $index, ${songs.size}")
        // This return leaves getSongAt itself, not just the let block, so the fallback branch
        // below is not also run.
        return null
      }
      songs[index]
    } ?: run {
      MLog.w(TAG, "NO DATA")
      null
    }
  }
  
  fun loadTopList(id: Long) {
    topListId = id
    loadDownloadSongs()
    // Cancels the previous request before a new one replaces it in useCase.
    useCase?.cancel()
    val cb = object : GetTopList.GetTopListCallback {
      override fun onTopListLoaded(toplist: TopListInfo) {
        topListData.value = toplist
        // A success clears an error flag left by an earlier failure.
        isError = false
      }
      
      override fun onError(error: Throwable) {
        isError = true
        MLog.e("", "error", error)
      }
      
    }
    val param = GetTopList.GetTopListParam(id)
    val uc = UseCaseProvider.topList
    uc.callback = cb
    uc(param)
    useCase = uc
    
    MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler)
    // Reads the player once so currentSongId is correct before any event arrives; with no song
    // playing it keeps its previous value.
    val cur = MusicPlayerHelper.getInstance().curSong
    if (cur != null) {
      currentSongId = cur.id
    }
  }
  
  companion object {
    private const val TAG = "TopListViewModel"
  }
}
