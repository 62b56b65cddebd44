/*
 * Erases the given local songs by delegating straight to the repository, so any exception reaches
 * the suspending caller.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

/**
 * 清除本地歌曲
 */
class EraseLocalSongs(private val repo: MyMusicRepository) {
    suspend operator fun invoke(list: List<SongInfo>) {
        repo.eraseLocalSongs(list)
    }
}
