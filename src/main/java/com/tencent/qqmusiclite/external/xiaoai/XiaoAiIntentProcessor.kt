/*
 * Turns broadcast Intents carrying one of three fixed actions into player operations, and answers
 * each request with a response broadcast. handleAction dispatches by action. The play-music action
 * is split again by URI path into local songs, songs looked up by mid, or favorites. The
 * change-mode action maps a string extra to a numeric play mode, and the allow-data-network action
 * turns on a preference. Loading is asynchronous: each use case gets one of three private
 * callbacks, which later build the play list and broadcast success or failure. checkNetworkThen
 * and loginBlock are gates that either run the given block or broadcast an error code, and
 * handlePreventIfNeed picks the first playable song or classifies why none can play.
 */
package com.tencent.qqmusiclite.external.xiaoai

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.player.state.PathTracker
import app.di.UseCaseProvider
import app.intent.IntentProcessor
import com.google.gson.Gson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.statistics.superset.reports.DauReport
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object XiaoAiIntentProcessor {
    /**
     * Read from GlobalContext on every access; handleAction checks GlobalContext.isReady before
     * any path that broadcasts through it.
     */
    val context: Context get() = GlobalContext.getContext()

    /**
     * Returns false for an unready context, a null or unknown action, or a play action without a
     * data URI. Any other case returns true after the DAU report, even when the play path is
     * unrecognised or the mode change fails.
     */
    fun handleAction(intent: Intent) : Boolean {
        MLog.d(TAG, "[handleAction]$intent")
        // No response broadcast is sent here, so the sender only sees the false return value.
        if (!GlobalContext.isReady()) {
            MLog.d(TAG, "[handleAction] not isInitialized")
            return false
        }
        intent.action?.let {
            when (it) {
                "com.miui.player.play_music_qqmusiclite" -> {
                    // A play request without a URI is rejected before PathTracker or the DAU
                    // report is touched.
                    val uri = intent.data ?: return false
                    MLog.d(TAG, "ACTION_PLAY_SONG " + "PATH_LOCAL " + uri.path)
                    // Set before the path dispatch, so it applies to every play sub-path,
                    // including unrecognised ones.
                    PathTracker.setSpecialPath("1005")
                    // Drops the leading character of the path: "/local" becomes "local". A path
                    // that matches no branch does nothing here but still reaches the DAU report.
                    when (uri.path?.substring(1, uri.path?.length!!)) {
                        "local" -> {//local
                            MLog.d(TAG, "ACTION_PLAY_SONG PATH_LOCAL")
                            // A missing artist parameter gives null, which LocalSongCallback
                            // treats as "no filter".
                            val artist = uri.getQueryParameter("artist")
                            // The callback is assigned on the shared use-case instance right
                            // before invoking it, so each request replaces the previous request's
                            // callback.
                            UseCaseProvider
                                .localSongList
                                .apply {
                                    callback = LocalSongCallback(artist)
                                }(GetLocalSongList.GetLocalSongListParam())
                        }
                        "music" -> {//music
                            MLog.d(TAG, "ACTION_PLAY_SONG PATH_MUSIC")
                            // The network gate runs first; the mid lookup and its callback only
                            // start if it passes.
                            checkNetworkThen { playSongsByMid(uri) }
                        }
                        "favorites" -> {//favorites
                            MLog.d(TAG, "ACTION_PLAY_SONG PATH_FAVORITES")
                            // Order matters: the network check runs on the calling thread, then
                            // loginBlock moves to an IO coroutine, and only a logged-in or freshly
                            // logged-in account loads favorites.
                            checkNetworkThen { loginBlock { playFavSongs() } }
                        }
                        "com.miui.player.allow_data_network_play_qqmusiclite" -> {
                        }
                    }
                }
                "com.miui.player.musicservicecommand.change_mode_qqmusiclite" -> {
                    MLog.d(TAG, "ACTION_CHANGE_PALY_MODE")
                    try {
                        // A missing extra throws here and, like an unknown mode or a failure in
                        // setPlayMode, ends in the catch and an error broadcast.
                        val playMode = intent.getStringExtra("play_mode")!!
                        // For example, "shuffle_all" gives 105 and is passed on, while "foo" gives
                        // null and takes the error path.
                        val mode = playMode.toPlayModeCode() ?: throw NullPointerException()
                        MusicPlayerHelper
                            .getInstance()
                            .setPlayMode(mode)
                        sendChangeModeSuccess(playMode)
                    } catch (e: Exception) {
                        sendChangeModeError()
                    }
                }
                "com.miui.player.allow_data_network_play_qqmusiclite" -> {
                    // Only ever set to true in this object; checkNetworkThen reads it to decide
                    // whether mobile data may be used.
                    MusicPreferences
                        .getInstance()
                        .setCanUseMobileNetworkPlay(true)
                }
                else -> return false
            }

            // Reached for every recognised action; the first DauReport argument is 2 when
            // IntentProcessor reports running, otherwise 1.
            val isRunning = IntentProcessor
                .isRunning()
            val dauReport = DauReport(if (isRunning) 2 else 1, "hz_ss_mifastxazs")
            dauReport.report()
            return true
        }
        return false
    }

    /**
     * Carries only a false result, with no mode value.
     */
    fun sendChangeModeError() {
        val responseIntent = Intent("com.miui.player.responsechangemode")
        responseIntent.putExtra("change_mode_response", false)
        context.sendBroadcast(responseIntent)
    }

    /**
     * Echoes the original mode string, not the numeric code it was mapped to.
     */
    fun sendChangeModeSuccess(playMode: String?) {
        val responseIntent = Intent("com.miui.player.responsechangemode")
        responseIntent.putExtra("change_mode_response", true)
        responseIntent.putExtra("change_mode_value", playMode)
        context.sendBroadcast(responseIntent)
    }

    /**
     * Walks the list in order and plays the first song whose canPlay is true, passing its
     * position. indexCanPlay counts the skipped songs, so it equals that position. With [blocked,
     * playable], doPlay receives 1.
     */
    fun handlePreventIfNeed(songList: List<SongInfo>, doPlay: (index: Int) -> Unit) {
        MLog.d(TAG, "[handlePreventIfNeed] songList size = ${songList.size}")
        var indexCanPlay = 0
        var noSourceNum = 0
        songList.forEach {
            if (it.canPlay()) {
                MLog.d(TAG, "[handlePreventIfNeed] doPlay")
                doPlay.invoke(indexCanPlay)
                // Returns from handlePreventIfNeed itself, not just from the lambda, so at most
                // one doPlay call happens and no error is sent.
                return
            } else {
                indexCanPlay++
                if (!it.canPayPlay() && !it.isAlbumInSell) {
                    noSourceNum++
                }
            }
        }
        // After a full loop every song was skipped, so this holds. An empty list also lands here
        // with 0 == 0 and is reported as no source.
        if (indexCanPlay == songList.size) {
            MLog.d(TAG, "[handlePreventIfNeed] can not play noSourceNum = $noSourceNum")
            if (noSourceNum == songList.size) {
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_error_code", ERROR_CODE_FOR_XIAOAI_NO_SOURCE)
                responseIntent.putExtra("play_music_response", false)
                context.sendBroadcast(responseIntent)
            } else {
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_error_code", ERROR_CODE_FOR_XIAOAI_COPYRIGHT)
                responseIntent.putExtra("play_music_response", false)
                context.sendBroadcast(responseIntent)
            }
        }
    }

    /**
     * The check and both callback paths run on a GlobalScope IO coroutine, so isLoginCallback
     * never runs on the caller's thread.
     */
    fun loginBlock(isLoginCallback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val accountManager = UseCaseProvider.wxDispatcher.combinedAccountManager
            if (accountManager.checkLoginInBackground()) {
                MLog.d(TAG, "[loginBlock] isLoginCallback")
                isLoginCallback.invoke()
            } else {
                // The login error is broadcast before login() is attempted. If login then
                // succeeds, the block still runs, and the sender may later get a second,
                // successful response.
                MLog.d(TAG, "[loginBlock] CODE_PLAY_MUSIC_LOGIN_ERROR")
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_error_code", ERROR_CODE_FOR_XIAOAI_LOGIN)
                responseIntent.putExtra("play_music_response", false)
                context.sendBroadcast(responseIntent)
                val loginResult = UseCaseProvider.wxDispatcher.combinedAccountManager.login()
                if (loginResult.isSuccess) {
                    isLoginCallback.invoke()
                } else {
                    MLog.d(TAG, "[loginBlock] login fail: $loginResult")
                }
            }
        }
    }

    fun checkNetworkThen(networkBlock: () -> Unit) {
        // Blocks only when connected without Wi-Fi and mobile playback is not allowed. A fully
        // disconnected device still runs the block.
        if (NetworkUtils.isConnected(false) && !NetworkUtils.isWifiConnected(false)) {
            if (!MusicPreferences.getInstance().canUseMobileNetworkPlay()) {
                MLog.d(TAG, "[networkBlock] network check fail")
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_error_code", ERROR_CODE_FOR_XIAOAI_NETWORK)
                responseIntent.putExtra("play_music_response", false)
                context.sendBroadcast(responseIntent)
            } else {
                networkBlock.invoke()
            }
        } else {
            networkBlock.invoke()
        }
    }

    /**
     * Expects songIds as a JSON string array, e.g. ["a","b"]. A missing parameter makes Gson
     * return null and malformed JSON throws; both reach the run block.
     */
    private fun playSongsByMid(uri: Uri) {
        val query = uri.getQueryParameter("songIds")
        val songIds: Array<String> = try {
            Gson().fromJson(query, Array<String>::class.java)
        } catch (e: Exception) {
            null
        } ?: run {
            MLog.d(TAG, "ACTION_PLAY_SONG PATH_MUSIC invalid songIds $query")
            // This failure response carries no error code, unlike the network and login gates.
            val responseIntent = Intent("com.miui.player.responseplaymusic")
            responseIntent.putExtra("play_music_response", false)
            context.sendBroadcast(responseIntent)
            return
        }
        MLog.d(TAG, "ACTION_PLAY_SONG PATH_MUSIC $query")
        UseCaseProvider.songInfo
            .apply {
                callback = SongsByMidCallback()
            }(
                GetSongInfo.SongInfoParam(
                    songMids = songIds.toList(),
                    types = List(songIds.size) { 1 }
                )
            )
    }

    private fun playFavSongs() {
        UseCaseProvider.myFavorSongList
            .apply {
                callback = FavSongsCallback()
            }(GetMyFavorSongList.Param(true, ""))
    }

    /**
     * Declared inside the object, so it is only usable within its scope. "repeat_all" and
     * "play_all" map to the same code, and null or any other string gives null.
     */
    fun String?.toPlayModeCode(): Int? {
        return when (this) {
            "repeat_all" -> 103
            "shuffle_all" -> 105
            "repeat_current" -> 101
            "play_all" -> 103
            else -> null
        }
    }

    /**
     * Plays favorites from the index chosen by handlePreventIfNeed. An empty list gets a dedicated
     * is_favorites_empty flag instead of an error code.
     */
    private class FavSongsCallback : GetMyFavorSongList.Callback {
        override fun onSuccess(songList: List<SongInfo>) {
            MLog.d(TAG, "ACTION_PLAY_SONG PATH_FAVORITES datasize ${songList.size}")
            if (songList.isNotEmpty()) {
                XiaoAiIntentProcessor.handlePreventIfNeed(songList, doPlay = { index ->
                    MusicUtil.initPlayListAndPlayUsePos(2, 0, songList, index, 100)
                    val responseIntent = Intent("com.miui.player.responseplaymusic")
                    responseIntent.putExtra("play_music_response", true)
                    XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
                })
            } else {
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_response", false)
                responseIntent.putExtra("is_favorites_empty", true)
                XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
            }
        }

        override fun onError(error: Throwable) {
            val responseIntent = Intent("com.miui.player.responseplaymusic")
            responseIntent.putExtra("play_music_response", false)
            XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
        }
    }

    /**
     * Filters by substring of the singer field, case-sensitive. Playback always starts at index 0
     * without a canPlay check. An empty library and an artist with no matches send the same
     * is_local_empty response.
     */
    private class LocalSongCallback(private val artistFilter: String?) : GetLocalSongList.Callback {
        override fun onSuccess(songList: List<SongInfo>) {
            MLog.d(TAG, "ACTION_PLAY_SONG PATH_LOCAL ${songList.size}")
            if (songList.isNotEmpty()) {
                if (artistFilter != null) {
                    val artSongList = songList.filter {
                        it.singer.contains(artistFilter)
                    }
                    // Returns early so the success broadcast below is not also sent.
                    if (artSongList.isEmpty()) {
                        val responseIntent = Intent("com.miui.player.responseplaymusic")
                        responseIntent.putExtra("play_music_response", false)
                        responseIntent.putExtra("is_local_empty", true)
                        XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
                        return
                    } else {
                        MusicUtil.initPlayListAndPlayUsePos(1, 0, artSongList, 0, 100)
                    }
                } else {
                    MusicUtil.initPlayListAndPlayUsePos(1, 0, songList, 0, 100)
                }
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_response", true)
                responseIntent.putExtra("is_local_empty", false)
                XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
            } else {
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_response", false)
                responseIntent.putExtra("is_local_empty", true)
                XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
            }
        }

        override fun onError(error: Throwable) {
            MLog.d(TAG, "ACTION_PLAY_SONG PATH_LOCAL onError")
            val responseIntent = Intent("com.miui.player.responseplaymusic")
            responseIntent.putExtra("play_music_response", false)
            XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
        }
    }

    /**
     * Results go through handlePreventIfNeed, so an empty result is reported with the no-source
     * code.
     */
    private class SongsByMidCallback : GetSongInfo.SongInfoCallback {
        override fun onSuccess(songInfo: List<SongInfo>) {
            MLog.d(TAG, "ACTION_PLAY_SONG onSuccess ${songInfo.size}")
            XiaoAiIntentProcessor.handlePreventIfNeed(songInfo, doPlay = { index ->
                MusicUtil.initPlayListAndPlayUsePos(2, 0, songInfo, index, 100)
                val responseIntent = Intent("com.miui.player.responseplaymusic")
                responseIntent.putExtra("play_music_response", true)
                XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
            })
        }

        override fun onError(throwable: Throwable) {
            MLog.d(TAG, "ACTION_PLAY_SONG onError $throwable")
            val responseIntent = Intent("com.miui.player.responseplaymusic")
            responseIntent.putExtra("play_music_response", false)
            XiaoAiIntentProcessor.context.sendBroadcast(responseIntent)
        }
    }

    private const val TAG: String = "XiaoAiIntentProcessor"

    // Error codes reported to XiaoAi in "play_music_error_code"
    private const val ERROR_CODE_FOR_XIAOAI_NETWORK = -2
    /**
     * The network code comes from checkNetworkThen, the login code from loginBlock, and the last
     * two from handlePreventIfNeed.
     */
    private const val ERROR_CODE_FOR_XIAOAI_LOGIN = -3
    private const val ERROR_CODE_FOR_XIAOAI_COPYRIGHT = -4
    private const val ERROR_CODE_FOR_XIAOAI_NO_SOURCE = -5
}
