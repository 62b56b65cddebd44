package app.di;

import com.tencent.qqmusic.data.singer.SingerInfoDataSource;
import com.tencent.qqmusic.data.singer.SingerInfoRepository;

public final class SingerInfoRepositoryModule {
    /**
     * The repository wraps the given data source; its result passes through Preconditions.checkNotNull before
     * return.
     */
    public static SingerInfoRepository provideSingerInfoRepository(SingerInfoFactory singerInfoFactory, SingerInfoDataSource singerInfoDataSource) {
        return dagger.internal.Preconditions.checkNotNull(singerInfoFactory.createSingerInfoRepository(singerInfoDataSource));
    }
}
