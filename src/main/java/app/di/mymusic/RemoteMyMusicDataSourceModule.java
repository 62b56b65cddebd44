package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager;

public final class RemoteMyMusicDataSourceModule {
    /**
     * The fetcher and XML request manager both go to the factory, and Preconditions.checkNotNull receives the
     * result before return.
     */
    public static RemoteMyMusicDataSource provideRemoteMyMusicDataSource(MyMusicDataSourceFactory myMusicDataSourceFactory, CGIFetcher cgiFetcher, XmlRequestManager xmlRequestManager) {
        return dagger.internal.Preconditions.checkNotNull(myMusicDataSourceFactory.remote(cgiFetcher, xmlRequestManager));
    }
}
