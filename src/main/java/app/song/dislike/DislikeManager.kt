/*
 * Keeps an in-memory list of disliked song ids in front of DislikeRepository; each id is added
 * before the repository call and kept whatever that call returns.
 */
package app.song.dislike

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiclite.activity.player.song.trash.DislikeRepository

object DislikeManager {
    val songIds = mutableListOf<Long>()

    val repository = DislikeRepository

    @JvmStatic
    fun containsSong(songInfo: SongInfo): Boolean {
        return songIds.contains(songInfo.id)
    }

    suspend fun dislikeSong(info: SongInfo): Boolean {
        // An id already listed returns true without calling the repository again.
        if (songIds.contains(info.id)) return true

        songIds.add(info.id)
        return repository.addSongsToDislike(listOf(info.id))
    }
}
