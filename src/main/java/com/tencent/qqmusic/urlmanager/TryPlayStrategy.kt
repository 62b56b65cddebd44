/*
 * Decides whether a song falls back to its trial clip and builds the clip's file name from the
 * song's trial media id. Both checks require that none of the HQ, SQ or normal qualities can be
 * played and that the song is not local.
 */
package com.tencent.qqmusic.urlmanager

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongSwitch
import com.tencent.qqmusic.innovation.common.logging.MLog

object TryPlayStrategy {

    private const val TAG = "TryPlayStrategy"

    private const val prefixTryPlayUrl = "RS02"

    private const val suffixTryPlayUrlDefault = ".mp3"

    // 是否显示TryIcon
    fun shouldShowTryIcon(info: SongInfo?): Boolean {
        if (info == null) return false
        // Unlike shouldUseTryPlay, the icon also shows for downloaded songs with a fake file path,
        // and it checks the switch and a positive trial window instead of canPlayTry.
        return !info.canPlayHQ() && !info.canPlaySQ() && !info.canPlayNormal() // 不可以播放
                && SongSwitch.canTry2Play(info.switch) // 支持试听标签
                && info.tryPlayEnd - info.tryPlayStart > 0 // 试听时间大于0
                && (!info.isDownloaded() || info.isFakeFilePath()) // 没有下载 或者 是下载过的试听歌曲
                && !info.isLocalMusic() // 不是本地歌曲
    }

    // 是否使用 TryPlayStrategy 播放url
    fun shouldUseTryPlay(info: SongInfo?): Boolean {
        if (info == null) return false
        return !info.canPlayHQ() && !info.canPlaySQ() && !info.canPlayNormal() // 不可以播放
                && info.canPlayTry() // 有试听资源
                && !info.isDownloaded() // 没有下载
                && !info.isLocalMusic()
    }

    fun getTryPlayUrl(info: SongInfo?): String {
        // A null song gives an empty string, which is still logged.
        val url = if (info != null) "$prefixTryPlayUrl${info.mediaMidTryPlay}$suffixTryPlayUrlDefault" else ""
        MLog.i(TAG, url.toString())
        return url
    }
}
