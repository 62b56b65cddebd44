package app.di;

import com.tencent.qqmusic.data.userinfo.UserInfoDataSource;
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository;

public final class UserInfoRepositoryModule implements m.a.a<UserInfoRepository> {
    /**
     * The repository is built over the given data source and passed through i.a.b_2.b.
     */
    public static UserInfoRepository provideUserInfoRepository(UserComponent userComponent, UserInfoDataSource userInfoDataSource) {
        return i.a.b_2.b(userComponent.createUserInfoRepository(userInfoDataSource));
    }
}
