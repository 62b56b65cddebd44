/*
 * Room DAO for CGICache rows looked up by their key column, singly or for a list of keys. Inserts
 * and updates skip conflicting rows. The two lookups are not suspending, so they run synchronously
 * on the calling thread.
 */
package com.tencent.qqmusic.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tencent.qqmusic.data.db.CGICache

@Dao
interface CGICacheDAO {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertCGICache(cgiCache: CGICache)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateCGICache(cgiCache: CGICache)

     @Query("SELECT * FROM CGICache WHERE key = :key")  
    fun getCGICacheByKey(key: String): CGICache?

     @Query("SELECT * FROM CGICache WHERE key IN (:keys)")  
    fun getCGICacheByKeys(keys: List<String>): List<CGICache>

    /**
     * Any Exception from the insert is printed and swallowed so the caller continues; a key
     * conflict is already skipped silently by IGNORE.
     */
    suspend fun insertCGICacheSafe(cgiCache: CGICache) {
        try {
            insertCGICache(cgiCache)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
