/*
 * Turns an external link URI carried in an Intent into in-app navigation or playback. handleAction
 * reads the "action" query parameter and pulls that action's other parameters from the same URI.
 * It then forwards a type code and a Bundle to IntentProcessor.dispatchActionToMainActivity, or,
 * for song playback, asks the GetSongInfo use case for song details. When that lookup succeeds,
 * handlePreventIfNeed finds the first playable song and the play list starts from that index. The
 * object keeps no mutable state of its own, and all input comes from the URI.
 */
package com.tencent.qqmusiclite.external

import android.content.Intent
import androidx.core.os.bundleOf
import app.di.UseCaseProvider
import app.intent.IntentProcessor
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo.SongInfoCallback
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo.SongInfoParam

object ForThirdProcessor {

    private const val TAG = "ForThirdProcessor"

    /**
     * The constants below are query parameter names and values matched against the link URI; the
     * singer, album, song list and url keys are also reused as Bundle keys when forwarding.
     */
    private const val ACTION_KEY = "action"

    private const val ACTION_TO_MY_FAV = "to_my_fav"

    private const val ACTION_TO_SINGER = "to_singer"

    private const val KEY_SINGER_ID = "singerid"

    private const val KEY_SINGER_MID = "singermid"

    private const val ACTION_TO_ALBUM = "to_album"

    private const val KEY_ALBUM_ID = "albumid"

    private const val ACTION_TO_SONG_LIST = "to_songlist"

    private const val KEY_SONG_LIST_ID = "dissid"

    private const val ACTION_TO_PERSONAL_RADIO = "to_personal_radio"

    private const val ACTION_TO_SETTING = "to_setting"

    private const val ACTION_TO_RECENT_PLAY = "to_recent_play"

    private const val ACTION_TO_WEB_VIEW = "to_web_view"

    private const val KEY_URL = "url"

    private const val ACTION_PLAY_SONG = "play_music"

    private const val KEY_SONG_ID = "songid"

    private const val KEY_SONG_MID = "songmid"

    /**
     * 处理外链跳转, 返回 true 表示已经处理
     */
    fun handleAction(intent: Intent): Boolean {
        // A missing URI, a missing action parameter or an unrecognized action returns false. Every
        // recognized action returns true, even when its parameters turn out unusable and nothing
        // is dispatched.
        val uri = intent.data ?: return false
        MLog.d(TAG, "[handleAction] $uri")
        val action = uri.getQueryParameter(ACTION_KEY) ?: return false
        when (action) {
            ACTION_TO_MY_FAV -> IntentProcessor.dispatchActionToMainActivity(//跳转到我喜欢
                type = 10
            )
            // Dispatches only if the id or the mid is non-blank; otherwise nothing happens but
            // true is still returned. The id is parsed to Long, so singerid=abc&singermid=x
            // forwards a null id together with mid "x".
            ACTION_TO_SINGER -> {//跳转到某个歌手主页
                (uri.getQueryParameter(KEY_SINGER_ID) to uri.getQueryParameter(KEY_SINGER_MID))
                    .takeIf { (singerId, singerMid) -> singerId.isNullOrBlank().not() || singerMid.isNullOrBlank().not() }
                    ?.let { (singerId, singerMid) ->
                        IntentProcessor.dispatchActionToMainActivity(
                            type = 5,
                            data = bundleOf(
                                KEY_SINGER_ID to singerId?.toLongOrNull(),
                                KEY_SINGER_MID to singerMid
                            )
                        )
                    }
            }
            ACTION_TO_ALBUM -> {//跳转到某个专辑
                // A missing or non-numeric albumid becomes null and is still dispatched.
                val albumId = uri.getQueryParameter(KEY_ALBUM_ID)?.toLongOrNull()
                IntentProcessor.dispatchActionToMainActivity(
                    type = 7,
                    data = bundleOf(
                        KEY_ALBUM_ID to albumId
                    )
                )
            }
            ACTION_TO_SONG_LIST -> {//跳转到某个歌单
                // As with albums, a missing or non-numeric dissid is forwarded as null.
                val songListId = uri.getQueryParameter(KEY_SONG_LIST_ID)?.toLongOrNull()
                IntentProcessor.dispatchActionToMainActivity(
                    type = 6,
                    data = bundleOf(
                        KEY_SONG_LIST_ID to songListId
                    )
                )
            }
            ACTION_TO_PERSONAL_RADIO -> {//直接跳转到猜你喜欢的列表
                IntentProcessor.dispatchActionToMainActivity(
                    type = 11
                )
            }

            ACTION_TO_SETTING -> {//直接跳转到设置界面
                IntentProcessor.dispatchActionToMainActivity(
                    type = 8
                )
            }
            ACTION_TO_RECENT_PLAY -> {//直接跳转到最近播放
                IntentProcessor.dispatchActionToMainActivity(
                    type = 9
                )
            }
            ACTION_TO_WEB_VIEW -> {//直接跳转到WebView界面
                // The url may be null and is forwarded as is.
                val url = uri.getQueryParameter(KEY_URL)
                // Absent flags take these defaults: minibar shown, top bar hidden, status bar
                // present, transparent background off. getBooleanQueryParameter treats "false" or
                // "0" (ignoring case) as false and any other present value as true.
                val hideMinibar = uri.getBooleanQueryParameter(BaseThemeFragment.KEY_HIDE_MINIBAR, false)
                val hideTopbar = uri.getBooleanQueryParameter(BaseThemeFragment.KEY_HIDE_TOPBAR, true)
                val hasStatusbar = uri.getBooleanQueryParameter(BaseThemeFragment.KEY_HAS_STATUS_BAR, true)
                val transBg = uri.getBooleanQueryParameter(BaseThemeFragment.KEY_TRANS_BG, false)
                IntentProcessor.dispatchActionToMainActivity(
                    type = 13,
                    data = bundleOf(
                        KEY_URL to url,
                        BaseThemeFragment.KEY_HIDE_MINIBAR to hideMinibar,
                        BaseThemeFragment.KEY_HIDE_TOPBAR to hideTopbar,
                        BaseThemeFragment.KEY_HAS_STATUS_BAR to hasStatusbar,
                        BaseThemeFragment.KEY_TRANS_BG to transBg
                    )
                )
            }

            ACTION_PLAY_SONG -> {
                val songIdString = uri.getQueryParameter(KEY_SONG_ID)
                val songMidString = uri.getQueryParameter(KEY_SONG_MID)

                // Ids arrive as a comma-separated list. Blank pieces are dropped and non-numeric
                // pieces vanish in mapNotNull, so "12, ,34,x" becomes [12, 34]. Mids are split the
                // same way but are not trimmed.
                val songId = songIdString?.split(",")?.filter { it.isNotBlank() }?.mapNotNull { it.trim().toLongOrNull() }
                val songMid = songMidString?.split(",")?.filter { it.isNotBlank() }

                MLog.d(TAG, "[handleAction] $ACTION_PLAY_SONG $songIdString $songMidString")

                // The callback is assigned on the use case before either invoke call is made.
                UseCaseProvider.songInfo.apply {
                    callback = object : SongInfoCallback {
                        override fun onSuccess(songInfo: List<SongInfo>) {
                            MLog.d(TAG, "ACTION_PLAY_SONG onSuccess ${songInfo.size}")
                            // The whole returned list becomes the play list; handlePreventIfNeed
                            // supplies only the start position.
                            handlePreventIfNeed(songInfo) {
                                MusicUtil.initPlayListAndPlayUsePos(
                                    2,
                                    0L,
                                    songInfo,
                                    it,
                                    100
                                )
                            }

                        }

                        // Errors are only logged and no playback starts.
                        override fun onError(error: Throwable) {
                            MLog.d(TAG, "ACTION_PLAY_SONG onError $error")
                        }
                    }
                    when {
                        // Mids take priority, so when any mid survives parsing the ids are
                        // ignored. The types list holds one entry of 1 per requested song, so both
                        // lists have equal length. If neither list has entries, no lookup runs.
                        !songMid.isNullOrEmpty() -> {
                            invoke(
                                param = SongInfoParam(
                                    songMids = songMid,
                                    types = songMid.map { 1 }
                                )
                            )
                        }

                        !songId.isNullOrEmpty() -> {
                            invoke(
                                param = SongInfoParam(
                                    songIds = songId,
                                    types = songId.map { 1 }
                                )
                            )
                        }

                        else -> {
                        }
                    }
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Scans songList in order and calls doPlay with the index of the first song whose canPlay() is
     * true, then stops; for [blocked, blocked, playable, ...] it calls doPlay(2). Songs before
     * that point that can neither be pay-played nor have an album on sale are counted as having no
     * source.
     */
    fun handlePreventIfNeed(songList: List<SongInfo>, doPlay: (startPlayPos: Int) -> Unit) {
        MLog.d(TAG, "[handlePreventIfNeed] songList size = ${songList.size}")
        var pos = 0
        var noSourceNum = 0
        for (songInfo in songList) {
            if (songInfo.canPlay()) {
                MLog.d(TAG, "[handlePreventIfNeed] doPlay")
                doPlay.invoke(pos)
                return
            } else {
                pos++
                if (songInfo.canPayPlay().not() && songInfo.isAlbumInSell().not()) {
                    noSourceNum++
                }
            }
        }
        // Reaching here means no song was playable, so pos equals the list size, including an
        // empty list where both are 0. noSourceNum is only logged.
        if (pos == songList.size) {
            MLog.d(TAG, "[handlePreventIfNeed] can not play noSourceNum = $noSourceNum")
            // 两种情况都不做提示
            if (noSourceNum == songList.size) {
            } else {
            }
        }
    }
}
