/*
 * Builds the My Music data layer by hand. local() and remote() create the two data sources, and
 * repository() joins them into a MyMusicRepository. Both sources must exist before repository() is
 * called, and every call builds a new instance.
 */
package app.di.mymusic

import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource
import com.tencent.qqmusic.data.mymusic.MyMusicRepositoryImpl
import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager

class MyMusicDataSourceFactory {

    fun local(): LocalMyMusicDataSource {
        return LocalMyMusicDataSource()
    }

    /**
     * The fetcher and XML manager are passed straight into the remote source.
     */
    fun remote(fetcher: CGIFetcher, xmlRequestManager: XmlRequestManager): RemoteMyMusicDataSource {
        return RemoteMyMusicDataSource(fetcher, xmlRequestManager)
    }

    fun repository(
        remoteDataSource: RemoteMyMusicDataSource,
        localDataSource: LocalMyMusicDataSource
    ): MyMusicRepository {
        return MyMusicRepositoryImpl(remoteDataSource, localDataSource)
    }
}
