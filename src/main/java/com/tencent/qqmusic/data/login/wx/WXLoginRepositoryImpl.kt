/*
 * Implements WXLoginRepository by forwarding both calls unchanged to the data source, so its
 * default-param fallback and login exceptions reach callers as they are.
 */
package com.tencent.qqmusic.data.login.wx

import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.repo.login.wx.QrCodeParam
import com.tencent.qqmusic.repo.login.wx.WXLoginRepository

class WXLoginRepositoryImpl(private val dataSource: WXLoginDataSource) : WXLoginRepository {
    override fun getQrCodeParam(appID: String): QrCodeParam {
        return dataSource.getQrCodeParam(appID)
    }

    override fun login(appID: String, code: String): WXOAuthToken {
        return dataSource.login(appID, code)
    }
}
