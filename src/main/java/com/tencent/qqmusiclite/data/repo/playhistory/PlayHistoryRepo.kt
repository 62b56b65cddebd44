/*
 * Keeps per-song play counts in a concurrent in-memory map mirrored to a database table. The first
 * access to the singleton blocks until every stored row for the user id is loaded. Each recorded
 * play then raises the cached count by one and writes the new total back through the DAO.
 */
package com.tencent.qqmusiclite.data.repo.playhistory

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.db.PlaySongHistoryEntity
import com.tencent.qqmusic.data.db.QMDatabase
import com.tencent.qqmusic.data.db.dao.PlayHistoryDAO
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking

object PlayHistoryRepo {
    val dao: PlayHistoryDAO = QMDatabase.getDatabase(GlobalContext.context).playSongHistoryDAO()

    // song id -> play count
    val listenCountCache = ConcurrentHashMap<Long, Int>()
    private const val TAG = "PlayHistoryRepo"

    init {
        // Loading before the object is usable lets the first increment start from the stored count
        // rather than from 0.
        runBlocking {
            queryAllPlayHistory()
        }
    }

    suspend fun addSongPlayHistoryCount(songInfo: SongInfo) {
        val songId = songInfo.id
        val currentCount = listenCountCache[songId] ?: 0
        MLog.d(TAG, "[addSongPlayHistoryCount] ${songInfo.name} ${songInfo.id} count:$currentCount")
        listenCountCache[songId] = currentCount + 1
        dao.insertOrUpdate(
            PlaySongHistoryEntity(
                uin = getUserId(),
                songId = songId,
                count = currentCount + 1
            )
        )
    }

    fun getUserId(): String {
        return "0"
    }

    suspend fun queryAllPlayHistory(): Map<Long, Int> {
        // Clearing first drops entries no longer in the table, and the live map itself is
        // returned.
        listenCountCache.clear()
        dao.queryAllPlayHistory(getUserId())?.forEach {
            listenCountCache[it.songId] = it.count
        }
        MLog.d(TAG, listenCountCache.toMap().toString())
        return listenCountCache
    }
}
