package app.di;

import com.tencent.qqmusic.data.singer.SingerInfoDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class SingerInfoDataSourceModule {
    /**
     * The factory builds the data source from cgiFetcher, and Preconditions.checkNotNull receives it before return.
     */
    public static SingerInfoDataSource provideSingerInfoDataSource(SingerInfoFactory singerInfoFactory, CGIFetcher cgiFetcher) {
        return dagger.internal.Preconditions.checkNotNull(singerInfoFactory.createSingerInfoDataSource(cgiFetcher));
    }
}
