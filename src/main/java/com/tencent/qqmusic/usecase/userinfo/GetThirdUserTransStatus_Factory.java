/*
 * Builds GetThirdUserTransStatus objects for dependency injection: get pulls a UserInfoRepository
 * from the held provider and passes it to newInstance, so every call yields a new use case.
 */
package com.tencent.qqmusic.usecase.userinfo;

import com.tencent.qqmusic.repo.userinfo.UserInfoRepository;

import javax.inject.Provider;

public final class GetThirdUserTransStatus_Factory implements Provider {
    private final Provider<UserInfoRepository> repoProvider;

    public GetThirdUserTransStatus_Factory(Provider<UserInfoRepository> repoProvider) {
        this.repoProvider = repoProvider;
    }

    public static GetThirdUserTransStatus_Factory create(Provider<UserInfoRepository> provider2) {
        return new GetThirdUserTransStatus_Factory(provider2);
    }

    public static GetThirdUserTransStatus newInstance(UserInfoRepository repository) {
        return new GetThirdUserTransStatus(repository);
    }

    @Override
    public GetThirdUserTransStatus get() {
        // The repository provider is asked again on each call, so no repository is cached here.
        return newInstance(this.repoProvider.get());
    }
}
