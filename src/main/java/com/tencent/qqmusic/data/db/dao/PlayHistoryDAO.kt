package com.tencent.qqmusic.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.tencent.qqmusic.data.db.PlaySongHistoryEntity

@Dao
abstract class PlayHistoryDAO: BaseDao<PlaySongHistoryEntity>() {

    /**
     * The argument is matched against the uin column; rows come in no set order.
     */
    @Query("SELECT * FROM play_song_history WHERE uin = :uin")
    abstract suspend fun queryAllPlayHistory(uin: String): List<PlaySongHistoryEntity>?

}
