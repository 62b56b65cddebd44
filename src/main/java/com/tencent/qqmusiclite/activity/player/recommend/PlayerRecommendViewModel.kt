/*
 * Keeps the player's recommendation card in step with the current song. Each time the player's
 * current-song LiveData changes, any earlier fetch is cancelled and a new IO coroutine starts.
 * That coroutine posts data created from the new song, then a LOADING status, and then either the
 * fetched recommendation with SHOWN or NO_RECOMMEND. The card view reads statusData and
 * recommendData, and playStateData passes through the player's album colour as it is.
 */
package com.tencent.qqmusiclite.activity.player.recommend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated.PlayerRecommendView
import com.tencent.qqmusiclite.ui.actionsheet.OtherVersionActionSheet
import app.player.ui.MusicPlayerViewModel
import player.recommend.PlayerRecommendRepo
import player.recommend2.PlayerRecommendData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PlayerRecommendViewModel : ViewModel() {

    private val recommendRepository = PlayerRecommendRepo
    private val musicPlayerHelper = MusicPlayerHelper.getInstance()

    private val playerManager = MusicPlayerViewModel
    private val currentSong: LiveData<SongInfo> = playerManager.currentSong

    /**
     * Holds the one fetch in flight, so that a later song change can cancel it.
     */
    private var fetchJob: Job? = null

    /**
     * State of the recommendation card
     */
    val statusData = MediatorLiveData<PlayerRecommendView.Status>()

    /**
     * data for the card to display
     */
    val recommendData = MediatorLiveData<PlayerRecommendData>()

    init {
        recommendData.addSource(currentSong) {
            // Cancels the previous song's fetch so that a late result cannot overwrite data for
            // the newer song.
            fetchJob?.cancel()
            fetchJob = viewModelScope.launch(Dispatchers.IO) {
                // Posted before any checks, so the card gets data for the new song at once,
                // including when the song is null or has no usable ID.
                recommendData.postValue(PlayerRecommendData.create(it))
                // A null song, or an ID of zero or below, ends at NO_RECOMMEND without calling the
                // repository.
                if (it == null || it.getQQSongId() <= 0) {
                    statusData.postValue(PlayerRecommendView.Status.NO_RECOMMEND)
                    return@launch
                }
                statusData.postValue(PlayerRecommendView.Status.LOADING)

                val data: PlayerRecommendData? = recommendRepository.fetchRecommend(it)
                // If a newer song cancelled this job while the fetch was running, its result is
                // dropped here and nothing more is posted.
                if (!isActive) return@launch

                if (data != null) {
                    recommendData.postValue(data)
                    statusData.postValue(PlayerRecommendView.Status.SHOWN)
                } else {
                    statusData.postValue(PlayerRecommendView.Status.NO_RECOMMEND)
                }
            }

        }
    }

    fun showOtherVersionSheet(baseActivity: BaseActivity, songInfo: SongInfo?) {
        songInfo?.let { OtherVersionActionSheet(baseActivity, it).show() }
    }


    val playStateData = playerManager.albumColor

    fun onPaused() {
    }

    fun onResumed() {
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the mediator from the player's current-song LiveData when the ViewModel is
        // cleared.
        recommendData.removeSource(currentSong)
    }

    fun onDestroyed() {
    }
}
