/*
 * Builds the user info chain in two steps: a remote source over the CGI fetcher and Gson, then a
 * repository over that source.
 */
package app.di

import com.google.gson.Gson
import com.tencent.qqmusic.data.userinfo.RemoteUserInfoDataSource
import com.tencent.qqmusic.data.userinfo.UserInfoDataSource
import com.tencent.qqmusic.data.userinfo.UserInfoRepositoryImpl
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository

/**
 * Module of the user info source (the CGI) and its repository.
 */
class UserComponent {

    fun createUserInfoDataSource(cgiFetcher: CGIFetcher, gson: Gson): UserInfoDataSource =
        RemoteUserInfoDataSource(cgiFetcher, gson)

    /**
     * Takes the source that createUserInfoDataSource returns, so that source has to be created
     * first.
     */
    fun createUserInfoRepository(dataSource: UserInfoDataSource): UserInfoRepository =
        UserInfoRepositoryImpl(dataSource)
}
