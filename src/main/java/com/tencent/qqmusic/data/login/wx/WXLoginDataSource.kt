/*
 * Abstracts fetching QR code parameters for an app id and exchanging a login code for a
 * WXOAuthToken.
 */
package com.tencent.qqmusic.data.login.wx

import com.tencent.qqmusic.core.WXOAuthToken
import com.tencent.qqmusic.repo.login.wx.QrCodeParam

interface WXLoginDataSource {
    fun getQrCodeParam(appID: String): QrCodeParam

    fun login(appID: String, code: String): WXOAuthToken
}
