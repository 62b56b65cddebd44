/*
 * Bridges the UI and the shared music player. On creation it registers with the MusicPlayerHelper
 * singleton and republishes play state, playlist type id and current song id as LiveData, and it
 * unregisters in onCleared. Commands flow back through togglePlayPause and loadPlaylistDetail,
 * which fetches a playlist, tags its songs with extras and plays them.
 */
package app.home.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.res.StringRes
import app.data.entity.PlaylistData
import app.di.UseCaseProvider
import app.event.EventBusHelper
import app.event.PayStatusCode
import app.di.factory.RecentPlayStore
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail
import java.util.concurrent.CancellationException
import app.player.PlayStateHelper

class PlayerStateViewModel : ViewModel(), MusicEventHandleInterface {
  private var playerHelper: MusicPlayerHelper? = null
  private val currentSongIdState = MutableLiveData<Long>()
  val currentSongId: LiveData<Long> = currentSongIdState

  private val isPlayingState = MutableLiveData<Boolean>()
  val isPlaying: LiveData<Boolean> = isPlayingState

  private val playlistTypeIdState = MutableLiveData<Long>()
  val playlistTypeId: LiveData<Long> = playlistTypeIdState

  private var playlistDetailUseCase : GetPlaylistDetail? = null

  init {
    try {
      playerHelper = MusicPlayerHelper.getInstance()
      playerHelper?.registerEventHandleInterface(this)
    } catch (e: Exception) {
      MLog.e("PlayerStateViewModel", e)
    }
  }

  override fun onCleared() {
    super.onCleared()
    playerHelper?.unregisterEventHandleInterface(this)
  }

  fun playSongs(songList: List<SongInfo>, type: Int, id: Long, pos: Int) {
    // A negative pos plays the whole list through playAllSpecial, and any other value starts the
    // list at that index.
    if (pos < 0) {
      MusicUtil.playAllSpecial(type, id, songList, 0)
    } else {
      MusicUtil.initPlayListAndPlayUsePos(type, id, songList, pos, 0)
    }
  }

  fun loadPlaylistDetail(playlistId: Long, extras: Map<String, Any>?) {
    playlistDetailUseCase?.run {
      MLog.i("PlayerStateViewModel", "Cancel old usecase")
      // The previous use case is cancelled before a new one is assigned, so at most one request is
      // held here.
      cancel()
    }
    playlistDetailUseCase = UseCaseProvider.playlistDetail.apply {
      callback = object : GetPlaylistDetail.Callback{
        override fun onError(error: Throwable) {
          MLog.e("PlayerStateViewModel", "onError", error)
          // Cancellation is logged without a user-facing tip, but every error, cancelled or not,
          // still posts a PayStatusCode event.
          if (error is CancellationException) {
            MLog.w("PlayerStateViewModel", "Cancelled")
          } else {
            BannerTips.showMainResource(StringRes.home_card_play_error)
          }
          EventBusHelper.post(PayStatusCode())
        }

        override fun onDetail(playList: PlaylistData) {
          MLog.i("PlayerStateViewModel", "onSuccess")
          addExtras(playList.songs, extras)
          // The loaded playlist is stored in RecentPlayStore before playback starts, and pos -1
          // selects the playAllSpecial branch.
          RecentPlayStore.userProfile = playList
          playSongs(playList.songs, 16, playlistId, -1)
        }
      }
    }
    playlistDetailUseCase?.invoke(GetPlaylistDetail.Param(playlistId))
  }

  private fun addExtras(songInfoList: List<SongInfo>, extras: Map<String, Any?>?) {
    extras ?: return
    songInfoList.forEach {
      it.addExtra(extras)
    }
  }

  fun togglePlayPause() {
    // Checks run in order: the helper's own flag first, then PlayStateHelper's paused and playing
    // states. Only when none of these holds does it start playback at the helper's current
    // position, or at 0 without a helper.
    if (playerHelper?.isPlaying == true) {
      MLog.i("PlayerStateViewModel", "isPlaying")
      playerHelper?.pause()
    } else if (PlayStateHelper.isPaused()) {
      playerHelper?.resume()
    } else if (PlayStateHelper.isPlayingNow()) {
      playerHelper?.pause()
    } else {
      MusicUtil.playPos(playerHelper?.playPosition ?: 0, 0)
    }
  }

  override fun updateMusicPlayEvent(eventCode: Int) {
    when (eventCode) {
      // Play state changed
      200 -> {
        // postValue lets these updates come from any thread, and codes other than 200, 201 and 202
        // are ignored.
        isPlayingState.postValue(playerHelper?.isPlaying!!)
      }

      // Playlist changed
      201 -> {
        playlistTypeIdState.postValue(playerHelper?.playListTypeId)
      }

      // Current song changed
      202 -> {
        currentSongIdState.postValue(playerHelper?.curSong?.id)
      }
    }
  }
}
