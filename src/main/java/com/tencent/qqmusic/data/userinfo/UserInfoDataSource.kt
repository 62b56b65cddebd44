/*
 * Contract for fetching the user's third-party transfer status and profile, implemented over CGI
 * by RemoteUserInfoDataSource.
 */
package com.tencent.qqmusic.data.userinfo

import com.tencent.qqmusic.core.ThirdUserTransStatus
import com.tencent.qqmusic.core.UserInfo
import com.tencent.qqmusic.core.WXOAuthToken

interface UserInfoDataSource {
    fun getThirdUserTransStatus(): ThirdUserTransStatus
    fun getUserInfo(token: WXOAuthToken): UserInfo
}
