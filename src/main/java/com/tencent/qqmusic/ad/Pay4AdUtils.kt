/*
 * isAdSongInfo returns false for any song, null included, and getAdMainPicUrl returns an empty
 * string for any song.
 */
package com.tencent.qqmusic.ad

import com.tencent.qqmusic.core.song.SongInfo

object Pay4AdUtils {
    @JvmStatic
    fun isAdSongInfo(info: SongInfo?): Boolean {
        return false
    }

    @JvmStatic
    fun getAdMainPicUrl(songInfo: SongInfo): String {
        return ""
    }
}
