/*
 * Suspending form that returns the local song list with order type 1000. Repository exceptions
 * propagate to the caller.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetLocalSongs(private val repo: MyMusicRepository) {
    suspend operator fun invoke(): List<SongInfo> {
        return repo.getLocalSongList(1000)
    }
}
