package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;

public final class LocalMyMusicDataSourceModule implements m.a.a<LocalMyMusicDataSource> {
    /**
     * Takes no inputs besides the factory; its result passes through i.a.b_2.b.
     */
    public static LocalMyMusicDataSource provideLocalMyMusicDataSource(MyMusicDataSourceFactory myMusicDataSourceFactory) {
        return i.a.b_2.b(myMusicDataSourceFactory.createLocalMyMusicDataSource());
    }
}
