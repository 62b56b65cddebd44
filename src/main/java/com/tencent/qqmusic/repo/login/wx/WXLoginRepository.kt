/*
 * Gets QR code parameters for an app id and trades a code for a nullable token.
 */
package com.tencent.qqmusic.repo.login.wx

import com.tencent.qqmusic.core.WXOAuthToken

interface WXLoginRepository {

    fun getQrCodeParam(appId: String): QrCodeParam

    fun login(code: String, callback: String): WXOAuthToken?
}
