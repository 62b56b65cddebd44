/*
 * Stores each account's recently played MVs in the local QMDatabase MV detail table and reads them
 * back as MvDetail items. Every call scopes its DAO query by the current userId taken from
 * combinedAccountManager, so switching accounts shows a separate list. Writing goes through
 * insertRecentMV, which updates an entry that is already stored or inserts a new one, and drops
 * one entry first when 200 are already held. Reading goes through getRecentMV and then
 * toRecentItems.
 */
package com.tencent.qqmusiclite.data.repo.recent

import com.google.gson.Gson
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.data.db.MVDetailEntity
import com.tencent.qqmusic.data.db.QMDatabase
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusictv.player.core.MvInfo
import app.di.UseCaseProvider
import app.favorite.mv.MvFavorDto.MvDetail
import okhttp3.OkHttpClient

class PlayRecentlyRepo(
    private val fetcher: CGIFetcher,
    private val client: OkHttpClient,
    private val gson: Gson,
    private val loginInfoProvider: ILoginInfoProvider
) {

    companion object {}

    suspend fun deleteAllRecentMV() {
        QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().deleteAllMV(UseCaseProvider.wxDispatcher.combinedAccountManager.userId)
    }

    suspend fun deleteRecentMVList(list: List<String>) {
        QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().deleteMVList(UseCaseProvider.wxDispatcher.combinedAccountManager.userId, list)
    }

    /**
     * A database error is logged and turned into null, which toRecentItems maps to an empty list,
     * so callers never see the exception.
     */
    suspend fun getRecentMV(): List<MvDetail> {
        val entityList = try {
            QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().getAllMV(UseCaseProvider.wxDispatcher.combinedAccountManager.userId)
        } catch (e: Exception) {
            MLog.e("PlayRecentlyRepo", "getRecentlyMV error$e")
            null
        }

        return toRecentItems(entityList)
    }

    suspend fun insertRecentMV(mvInfo: MvInfo) {
        val mvDetailEntity = mvInfo.toEntity()
        // An existing row for this user and vid means the MV was played before, so it is updated
        // in place instead of being added twice.
        val storedMv = QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().getMVByVid(UseCaseProvider.wxDispatcher.combinedAccountManager.userId,mvInfo.vid)
        if (storedMv!=null) {
            //update
            QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().updateMV(mvDetailEntity)
        } else {
            //insert
            if (getRecentMV().size>=200) {
                QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().deleteMV(UseCaseProvider.wxDispatcher.combinedAccountManager.userId, getRecentMV().last().vid)
            }
            QMDatabase.getDatabase(GlobalContext.getContext()).mvDetailDAO().insertMV(mvDetailEntity)
        }
    }
    /**
     * The current userId is passed as the first constructor argument, and entity fields other than
     * name, picture, singer, vid and type keep their defaults.
     */
    private fun MvInfo.toEntity(): MVDetailEntity {
        return MVDetailEntity(
            UseCaseProvider.wxDispatcher.combinedAccountManager.userId,
            mvName = title,
            mvPicurl = coverUrl,
            singerName = artistName,
            vid = vid,
            type = mvType,
        )
    }

    private fun toRecentItems(list: List<MVDetailEntity>?): List<MvDetail> {
        // Both a failed query (null) and an empty table give an empty list. Otherwise each entity
        // becomes one MvDetail in the same order.
        if (list.isNullOrEmpty()) return emptyList()
        return list.map { itemDto ->
            MvDetail(
                mid = itemDto.mid,
                mvName = itemDto.mvName,
                mvPicUrl = itemDto.mvPicurl,
                publishDate = itemDto.publishDate,
                singerMid = itemDto.singerMid,
                singerName = itemDto.singerName,
                status = itemDto.status,
                time = itemDto.time,
                type = itemDto.type,
                uploaderNick = itemDto.uploaderNick,
                vid = itemDto.vid,
                iconType = itemDto.icon_type,)
        }
    }
}
