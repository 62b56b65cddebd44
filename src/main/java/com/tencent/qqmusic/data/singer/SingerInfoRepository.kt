/*
 * Exposes the singer-page queries and the follow action as methods that pass their arguments,
 * unchanged, to the injected SingerInfoDataSource and return its result. Default arguments are
 * filled in here, so callers can leave out paging and tab values. Each method is declared to throw
 * IOException, which reaches the caller from the data source without being caught.
 */
package com.tencent.qqmusic.data.singer

import com.tencent.qqmusic.data.singer.response.HomePageSingerAlbumResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerSongResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerVideoResponse
import java.io.IOException

class SingerInfoRepository(
    private val dataSource: SingerInfoDataSource
) {
    @Throws(IOException::class)
    fun getTopBanner(
            singerId: Long,
            singerMId: String = "",
            tabId: String = "song",
            start: Int = 0,
            num: Int = 0
        ): HomepageHeaderInfo {
        // An empty singerMId and a zero start and num are passed through as they are, so the data
        // source decides what they mean.
        return dataSource.getTopBanner(singerId, singerMId, tabId, start, num)
    }

    @Throws(IOException::class)
    fun getSingerAbout(singerId: Long, singerMId: String): AboutResp {
        return dataSource.getSingerAbout(singerId, singerMId)
    }

    @Throws(IOException::class)
    fun getAlbumList(singerId: Long, singerMId: String, start: Int = 0): HomePageSingerAlbumResponse {
        return dataSource.getAlbumList(singerId, singerMId, start)
    }

    @Throws(IOException::class)
    fun getSongList(singerId: Long, singerMId: String, start: Int = 1, num: Int = 0): HomePageSingerSongResponse {
        // Song and video paging start at 1 by default, while getAlbumList starts at 0, so keep the
        // two conventions apart when changing callers.
        return dataSource.getSongList(singerId, singerMId, start, num)
    }

    @Throws(IOException::class)
    fun getVideoList(singerMId: String, start: Int = 1, num: Int = 0, order: Int = 0): HomePageSingerVideoResponse {
        return dataSource.getSingerVideoList(singerMId, start, num, order)
    }

    @Throws(IOException::class)
    fun getFollowSingerList(uin: String, page: Int): RelationResp {
        return dataSource.getFollowSingerList(uin, page)
    }

    @Throws(IOException::class)
    fun getFollowFansList(uin: String, specificId: Long, singerMId: String, page: Int): RelationResp {
        return dataSource.getFollowFansList(uin, specificId, singerMId, page)
    }

    @Throws(IOException::class)
    fun followSinger(isFollowing: Boolean, singerId: Long, fromCategory: Boolean = true): Boolean {
        // fromCategory is not forwarded; the data source applies its own default
        return dataSource.followSinger(isFollowing, singerId)
    }
}
