/*
 * Room DAO for MVDetail rows grouped by a tab column, each identified within its tab by
 * tab_detail_id. Every delete and select is scoped to one tab, and a row is found by tab plus
 * tab_detail_id.
 */
package com.tencent.qqmusic.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.tencent.qqmusic.data.db.MVDetailEntity

@Dao
interface MVDetailDAO {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMV(data: MVDetailEntity)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateMV(data: MVDetailEntity)

    @Query("DELETE FROM MVDetail WHERE tab = :tab AND tab_detail_id = :tabDetailId")
    suspend fun deleteMV(tab: String, tabDetailId: String)

    /**
     * Keeps only the listed ids within the tab; e.g. rows a, b, c with tabDetailIds [a, c] delete
     * b, and other tabs are untouched.
     */
    @Query("DELETE FROM MVDetail WHERE tab = :tab AND tab_detail_id NOT IN (:tabDetailIds)")
    suspend fun deleteMVList(tab: String, tabDetailIds: List<String>)

    @Query("DELETE FROM MVDetail WHERE tab = :tab")
    suspend fun deleteAllMV(tab: String)

    /**
     * Returns null when no row in that tab has this tab_detail_id.
     */
    @Query("SELECT * FROM MVDetail WHERE tab = :tab AND tab_detail_id = :tabDetailId")
    suspend fun getMVByVid(tab: String, tabDetailId: String): MVDetailEntity?

    @Query("SELECT * FROM MVDetail WHERE tab = :tab")
    suspend fun getAllMV(tab: String): List<MVDetailEntity>?


    suspend fun insertMVSafe(data: MVDetailEntity) {
        // Insert failures are printed rather than thrown, so a failed write is invisible to the
        // caller.
        try {
            insertMV(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
