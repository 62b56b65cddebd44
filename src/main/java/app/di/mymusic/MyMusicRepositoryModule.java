package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;
import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource;
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository;

public final class MyMusicRepositoryModule {
    /**
     * Remote and local sources are passed in that order; the repository passes through Preconditions.checkNotNull
     * before return.
     */
    public static MyMusicRepository provideMyMusicRepository(MyMusicDataSourceFactory myMusicDataSourceFactory, RemoteMyMusicDataSource remoteMyMusicDataSource, LocalMyMusicDataSource localMyMusicDataSource) {
        return dagger.internal.Preconditions.checkNotNull(myMusicDataSourceFactory.repository(remoteMyMusicDataSource, localMyMusicDataSource));
    }
}
