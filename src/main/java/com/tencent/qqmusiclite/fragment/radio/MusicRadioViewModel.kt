/*
 * Holds the music-radio page's data in Compose state, so composables that read songs or hasError
 * recompose when the load callback writes them. load remembers the radio id, attaches the callback
 * and starts the request. play later reuses that remembered id.
 */
package com.tencent.qqmusiclite.fragment.radio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.usecase.musicradio.GetMusicRadioDetail

// The music-radio page's state: the tracks GetMusicRadioDetail returns for the radio; a tap
// plays the radio through MusicUtil.playRadioSpecial.
class MusicRadioViewModel : ViewModel() {

    /**
     * null means not loaded yet, or the load failed. An empty list means the load succeeded with
     * no tracks.
     */
    private val songsState: MutableState<List<SongInfo>?> = mutableStateOf(null)
    private val errorState: MutableState<Boolean> = mutableStateOf(false)

    val songs: List<SongInfo>? get() = songsState.value
    val hasError: Boolean get() = errorState.value

    /**
     * Stays -1 until load is called, so calling play() first passes -1.
     */
    var radioId = -1L
        private set

    private val detailCallback = object : GetMusicRadioDetail.DetailCallback {
        override fun onSuccess(songList: List<SongInfo>) {
            songsState.value = songList
        }

        override fun onError(err: Throwable) {
            MLog.e("MusicRadioViewModel", "load radio error", err)
            // Only the flag is set; songs keeps whatever value it had.
            errorState.value = true
        }
    }

    fun load(id: Long) {
        radioId = id
        val detail = UseCaseProvider.musicRadioDetail
        // The callback is attached before invoke, so a result that arrives right away still
        // reaches this model.
        detail.callback = detailCallback
        detail.invoke(GetMusicRadioDetail.DetailParam(id))
    }

    fun play(): Boolean = MusicUtil.playRadioSpecial(radioId, "")
}
