/*
 * Room row for play_song_history that holds one play count per user and song pair, keyed by uin
 * and songId; count starts at 0.
 */
package com.tencent.qqmusic.data.db

import androidx.annotation.Keep
import androidx.room.Entity

@Entity(
    tableName = "play_song_history",
    primaryKeys = ["uin", "songId"]
)
@Keep
data class PlaySongHistoryEntity(
    val uin: String,
    val songId: Long,
    val count: Int = 0
)
