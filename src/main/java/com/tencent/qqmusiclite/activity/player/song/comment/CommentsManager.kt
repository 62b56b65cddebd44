/*
 * Caches comment counts in memory, keyed by song ID. The repository is asked only when no cached
 * count of 1000 or more exists. Failures fall back to the cached count or 0.
 */
package com.tencent.qqmusiclite.activity.player.song.comment

import com.tencent.qqmusic.core.song.SongInfo
import app.image.animation.SongStatsUtil

object CommentsManager {
    val songCommentCounts: MutableMap<Long, Int> = mutableMapOf()
    val repository: CommentRepository = CommentRepository

    suspend fun getSongComments(songInfo: SongInfo): Int {
        var count: Int? = songCommentCounts[songInfo.getId()]
        // Cached counts of 1000 or more are returned without asking the server again
        if (count != null && count >= 1000) {
            return count
        } else {
            try {
                val songId =  SongStatsUtil.getSongId(songInfo)
                val songCategory = SongStatsUtil.getSongCategory(songInfo)
                val songType = SongStatsUtil.getSongType(songInfo)
                count = repository.getSongCommentsNum(songId, songCategory, songType)
                songCommentCounts[songInfo.getId()] = count


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return count ?: 0
    }
}
