package app.di;

import com.tencent.qqmusic.data.singer.SingerInfoDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class SingerInfoDataSourceModule implements m.a.a<SingerInfoDataSource> {
    /**
     * The factory builds the data source from cgiFetcher, and i.a.b_2.b receives it before return.
     */
    public static SingerInfoDataSource provideSingerInfoDataSource(SingerInfoFactory singerInfoFactory, CGIFetcher cgiFetcher) {
        return i.a.b_2.b(singerInfoFactory.createSingerInfoDataSource(cgiFetcher));
    }
}
