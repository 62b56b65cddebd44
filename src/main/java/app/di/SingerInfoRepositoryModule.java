package app.di;

import com.tencent.qqmusic.data.singer.SingerInfoDataSource;
import com.tencent.qqmusic.data.singer.SingerInfoRepository;

public final class SingerInfoRepositoryModule implements m.a.a<SingerInfoRepository> {
    /**
     * The repository wraps the given data source; its result passes through i.a.b_2.b before
     * return.
     */
    public static SingerInfoRepository provideSingerInfoRepository(SingerInfoFactory singerInfoFactory, SingerInfoDataSource singerInfoDataSource) {
        return i.a.b_2.b(singerInfoFactory.createSingerInfoRepository(singerInfoDataSource));
    }
}
