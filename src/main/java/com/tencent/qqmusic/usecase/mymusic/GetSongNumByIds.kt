/*
 * Suspends while asking the repository for the song count of one id.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.repo.mymusic.MyMusicRepository

class GetSongNumByIds(private val repo: MyMusicRepository) {
    suspend operator fun invoke(id: Long) = repo.getSongNumById(id)
}
