/*
 * Plays a recognized song at once by wrapping it in a one-item list and passing it to
 * MusicUtil.addToNextAndPlay inside a new main-thread coroutine.
 */
package com.tencent.qqmusiclite.recognize

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.music.MusicUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object RecognizePlayChecker {

    fun play(activity: RecognizeActivity, songInfo: SongInfo) = MainScope().launch {
        val songList = arrayListOf<SongInfo>()
        songList.add(songInfo)
        MusicUtil.addToNextAndPlay(114, 0, songList, 0, 0)
    }
}
