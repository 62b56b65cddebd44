package app.di;

import com.google.gson.Gson;
import com.tencent.qqmusic.data.userinfo.UserInfoDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class UserInfoDataSourceModule {
    /**
     * Both cgiFetcher and gson go to userComponent; its result passes through Preconditions.checkNotNull.
     */
    public static UserInfoDataSource provideUserInfoDataSource(UserComponent userComponent, CGIFetcher cgiFetcher, Gson gson) {
        return dagger.internal.Preconditions.checkNotNull(userComponent.createUserInfoDataSource(cgiFetcher, gson));
    }
}
