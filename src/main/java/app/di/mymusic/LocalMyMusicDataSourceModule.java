package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;

public final class LocalMyMusicDataSourceModule {
    /**
     * Takes no inputs besides the factory; its result passes through Preconditions.checkNotNull.
     */
    public static LocalMyMusicDataSource provideLocalMyMusicDataSource(MyMusicDataSourceFactory myMusicDataSourceFactory) {
        return dagger.internal.Preconditions.checkNotNull(myMusicDataSourceFactory.local());
    }
}
