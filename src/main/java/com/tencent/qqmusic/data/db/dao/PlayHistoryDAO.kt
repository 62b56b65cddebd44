package com.tencent.qqmusic.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.tencent.qqmusic.data.db.PlaySongHistoryEntity

@Dao
abstract class PlayHistoryDAO: BaseDao<PlaySongHistoryEntity>() {

    /**
     * The argument is matched against the tab column; newest insert_order comes first.
     */
    @Query("SELECT * from PlaySongHistory WHERE tab = :tabDetailId ORDER BY insert_order DESC")
    abstract suspend fun queryAllPlayHistory(tabDetailId: String): List<PlaySongHistoryEntity>?

}
