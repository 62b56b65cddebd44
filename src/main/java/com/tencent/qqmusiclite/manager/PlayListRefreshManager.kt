/*
 * Refreshes the current playlist's song data after login state changes, and stops playback the new
 * state no longer allows. Nothing happens until `registerLoginListener()` is called. The listener
 * then records in `isRefreshing` whether the user just left Login and runs `refreshPlayList()` on
 * an IO coroutine. The song-info callback writes results into the player, then rechecks the login
 * in the background.
 */
package com.tencent.qqmusiclite.manager

import app.di.UseCaseProvider
import app.player.PlayStateHelper
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PlayListRefreshManager {
    private const val TAG = "PlayListRefreshManager"
    /**
     * Volatile because the login listener writes it and the callback's IO coroutine reads it.
     */
    @Volatile
    private var isRefreshing = false
    val accountManager =
        UseCaseProvider.wxDispatcher.getCombinedAccountManager()

    private val loginStateChangerListener = CombinedAccountManager.LoginStateListener { oldState, newState ->
        MLog.i(TAG, "new State $newState")
        when(newState) {
            LoginState.Login -> isRefreshing = false
            // True only for a logout: Login to NotBound sets it, while NoMiAccount to NotBound
            // clears it. Other states leave it unchanged.
            LoginState.NoMiAccount, LoginState.NotBound -> isRefreshing = oldState == LoginState.Login
            else -> {}
        }
        GlobalScope.launch(Dispatchers.IO) {
            when(newState) {
                LoginState.Login -> {
                    refreshPlayList()
                }
                LoginState.NoMiAccount -> {
                    refreshPlayList()
                }
                LoginState.NotBound -> {
                    refreshPlayList()
                }
                else -> {

                }
            }
        }
    }

    fun refreshPlayList() {
        try {
            val playList = MusicPlayerHelper.getInstance().getPlaySongList()?.toMutableList()
            val playListToRequest = playList?.filter {
                // Only songs with a positive QQ song id that are not local files are requested.
                it.getQQSongId() > 0 && it.isLocalMusic.not()
            }
            if (playListToRequest.isNullOrEmpty()) {
                return
            }

            UseCaseProvider.songInfo.apply {
                // The callback is set on the use case before invoke, so this request's results
                // reach `getSongInfosCallback`. `types` holds one 1 per song, so three songs give
                // [1, 1, 1].
                callback = getSongInfosCallback
                invoke(GetSongInfo.SongInfoParam(
                    playListToRequest.map { it.getQQSongId() },
                    types = playListToRequest.map { 1 }
                ))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val getSongInfosCallback = object : GetSongInfo.SongInfoCallback {
        override fun onSuccess(songs: List<SongInfo>) {
            MLog.i(TAG, "refresh songList ${songs.size}")
            try {
                val playerHelper = MusicPlayerHelper.getInstance()
                // The returned songs are merged into the playlist before any playback check, so
                // the checks below see the refreshed song data.
                playerHelper.updateSongAndInfomationInPlayList(ArrayList<SongInfo>().apply { addAll(songs) }, 0)
                GlobalScope.launch(Dispatchers.IO) {
                    val isLoginStateChanged = accountManager.checkLoginInBackground()

                    // 登录状态变化且正在播放时，重新播放当前歌曲
                    if (isLoginStateChanged && PlayStateHelper.isPlayingNow()) {
                        playerHelper.stop()
                        // Restarts the current song from the same source so it plays again under
                        // the new login.
                        playerHelper.play(playerHelper.getFrom())
                    }

                    // 退出登录后，试听歌曲/加密歌曲都不能播放
                    if (isRefreshing && PlayStateHelper.isPlayingNow()) {
                        val curSong = MusicPlayerHelper.getInstance().curSong
                        if ((curSong != null && !curSong.canPlay()) || TryPlayStrategy.shouldUseTryPlay(curSong)) {
                            playerHelper.stop()
                        } else if (curSong != null && (curSong.isLocalMusic || curSong.isDownloaded) && MusicPlayerHelper.getInstance().isNeedEncrypt) {
                            playerHelper.stop()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(error: Throwable) {
            // Failures are only logged, and the playlist keeps its old song data.
            MLog.i(TAG, "refresh error $error")
        }

    }

    fun registerLoginListener() {
        accountManager.addListener(loginStateChangerListener)
    }
}
