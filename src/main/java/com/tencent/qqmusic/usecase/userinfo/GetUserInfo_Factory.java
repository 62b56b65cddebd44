/*
 * Supplies GetUserInfo objects, resolving a UserInfoRepository through the held provider on every
 * get and wrapping it in a new GetUserInfo.
 */
package com.tencent.qqmusic.usecase.userinfo;

import com.tencent.qqmusic.repo.userinfo.UserInfoRepository;

import javax.inject.Provider;

public final class GetUserInfo_Factory implements Provider {
    private final Provider<UserInfoRepository> repoProvider;

    public GetUserInfo_Factory(Provider<UserInfoRepository> repoProvider) {
        this.repoProvider = repoProvider;
    }

    public static GetUserInfo_Factory create(Provider<UserInfoRepository> provider2) {
        return new GetUserInfo_Factory(provider2);
    }

    /**
     * Builds straight from a given repository without any provider; get also routes through here.
     */
    public static GetUserInfo newInstance(UserInfoRepository repository) {
        return new GetUserInfo(repository);
    }

    @Override
    public GetUserInfo get() {
        return newInstance(this.repoProvider.get());
    }
}
