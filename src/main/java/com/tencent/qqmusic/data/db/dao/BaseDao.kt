/*
 * Base class that Room DAOs extend to inherit insert and update methods over entity type T;
 * conflicting rows are skipped rather than raising. insertOrUpdate inserts first and, inside one
 * transaction, updates only the rows whose insert was ignored, so the rows end up stored either
 * way.
 */
package com.tencent.qqmusic.data.db.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

/**
 * Room操作基类
 */
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(list: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun update(entity: T)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun update(list: List<T>)

    /**
     * 如果插入失败，则更新数据
     * @param entity
     */
    @Transaction
    open suspend fun insertOrUpdate(entity: T) {
        val id = insert(entity)
        // With IGNORE, Room returns -1 when a conflict (such as an existing primary key) skipped
        // the insert, so the stored row is overwritten by update instead.
        if (id == -1L) {
            update(entity)
        }
    }

    @Transaction
    open suspend fun insertOrUpdate(list: List<T>) {
        val ids = insert(list)
        val updateList = mutableListOf<T>()
        // Returned ids line up by index with list; e.g. ids [5, -1, 7] send only the second entity
        // to update.
        for (index in ids.indices) {
            if (ids[index] == -1L) {
                updateList.add(list[index])
            }
        }
        if (updateList.isNotEmpty()) {
            update(updateList)
        }
    }
}
