package app.di.mymusic;

import com.tencent.qqmusic.data.mymusic.LocalMyMusicDataSource;
import com.tencent.qqmusic.data.mymusic.RemoteMyMusicDataSource;
import com.tencent.qqmusic.repo.mymusic.MyMusicRepository;

public final class MyMusicRepositoryModule implements m.a.a<MyMusicRepository> {
    /**
     * Remote and local sources are passed in that order; the repository passes through i.a.b_2.b
     * before return.
     */
    public static MyMusicRepository provideMyMusicRepository(MyMusicDataSourceFactory myMusicDataSourceFactory, RemoteMyMusicDataSource remoteMyMusicDataSource, LocalMyMusicDataSource localMyMusicDataSource) {
        return i.a.b_2.b(myMusicDataSourceFactory.createMyMusicRepository(remoteMyMusicDataSource, localMyMusicDataSource));
    }
}
