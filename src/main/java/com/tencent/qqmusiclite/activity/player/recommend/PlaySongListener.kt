/*
 * Plays a recommended song by handing only the first song of the given list, together with the
 * given index, to MusicUtil.addToNextAndPlay; position is not passed on.
 */
package com.tencent.qqmusiclite.activity.player.recommend

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated.PlayerRecommendView

class PlaySongListener : PlayerRecommendView.OnPlaySongListener {
    override fun onPlaySong(
        songInfoList: List<SongInfo>?,
        position: Int,
        index: Int
    ) {
        // A null or empty list throws at songInfoList!![0]. That exception, like any thrown by the
        // call, is caught and printed, and no song plays.
        try {
            MusicUtil.addToNextAndPlay(
                4,
                0L,
                listOf(songInfoList!![0]),
                0,
                index
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
