/*
 * Builds the singer data chain, first a data source around a CGIFetcher and then a repository
 * around that source. Every call constructs a new instance.
 */
package app.di

import com.tencent.qqmusic.data.singer.SingerInfoDataSource
import com.tencent.qqmusic.data.singer.SingerInfoRepository
import com.tencent.qqmusic.network.CGIFetcher

class SingerInfoFactory {

    fun createSingerInfoDataSource(
        fetcher: CGIFetcher
    ): SingerInfoDataSource {
        return SingerInfoDataSource(fetcher)
    }

    fun createSingerInfoRepository(
        remoteDataSource: SingerInfoDataSource
    ): SingerInfoRepository {
        return SingerInfoRepository(remoteDataSource)
    }
}
