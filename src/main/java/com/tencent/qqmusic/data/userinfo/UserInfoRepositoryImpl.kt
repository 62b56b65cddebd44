/*
 * Repository that forwards both calls straight to the injected UserInfoDataSource with no caching,
 * mapping or error handling, so exceptions from the source reach callers unchanged.
 */
package com.tencent.qqmusic.data.userinfo

import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.core.UserInfo
import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.repo.userinfo.UserInfoRepository

class UserInfoRepositoryImpl(private val dataSource: UserInfoDataSource) : UserInfoRepository {

    override fun getThirdUserTransStatus(): ThirdUserTransStatus {
        return dataSource.getThirdUserTransStatus()
    }

    override fun getUserInfo(token: WXOAuthToken): UserInfo {
        return dataSource.getUserInfo(token)
    }
}
