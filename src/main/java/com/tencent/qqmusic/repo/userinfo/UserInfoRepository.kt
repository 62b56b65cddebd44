/*
 * Looks up UserInfo from a WXOAuthToken and reads a ThirdUserTransStatus, either of which may come
 * back null.
 */
package com.tencent.qqmusic.repo.userinfo

import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.core.UserInfo
import com.tencent.qqmusic.core.WXOAuthToken

interface UserInfoRepository {
    fun getUserInfo(token: WXOAuthToken): UserInfo?

    fun getThirdUserTransStatus(): ThirdUserTransStatus?
}
