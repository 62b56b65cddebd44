package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource;
import com.tencent.qqmusic.network.CGIFetcher;
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager;

public final class RemoteMyMusicDataSourceModule implements m.a.a<RemoteMyMusicDataSource> {
    /**
     * The fetcher and XML request manager both go to the factory, and i.a.b_2.b receives the
     * result before return.
     */
    public static RemoteMyMusicDataSource provideRemoteMyMusicDataSource(MyMusicDataSourceFactory myMusicDataSourceFactory, CGIFetcher cgiFetcher, XmlRequestManager xmlRequestManager) {
        return i.a.b_2.b(myMusicDataSourceFactory.createRemoteMyMusicDataSource(cgiFetcher, xmlRequestManager));
    }
}
