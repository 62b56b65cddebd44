package app.di;

import com.google.gson.Gson;
import com.tencent.qqmusic.data.userinfo.UserInfoDataSource;
import com.tencent.qqmusic.network.CGIFetcher;

public final class UserInfoDataSourceModule implements m.a.a<UserInfoDataSource> {
    /**
     * Both cgiFetcher and gson go to userComponent; its result passes through i.a.b_2.b.
     */
    public static UserInfoDataSource provideUserInfoDataSource(UserComponent userComponent, CGIFetcher cgiFetcher, Gson gson) {
        return i.a.b_2.b(userComponent.createUserInfoDataSource(cgiFetcher, gson));
    }
}
