package app.di;

import com.tencent.qqmusic.data.userinfo.UserInfoDataSource;
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository;

public final class UserInfoRepositoryModule {
    /**
     * The repository is built over the given data source and passed through Preconditions.checkNotNull.
     */
    public static UserInfoRepository provideUserInfoRepository(UserComponent userComponent, UserInfoDataSource userInfoDataSource) {
        return dagger.internal.Preconditions.checkNotNull(userComponent.createUserInfoRepository(userInfoDataSource));
    }
}
