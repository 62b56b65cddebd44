/*
 * Fetches an access token for an account from MiSDK and returns its DataResult as is.
 */
package com.tencent.qqmusiclite.manager.account

import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.misdk.MiSDK

import app.music.base.auth.AccessToken
import app.music.base.auth.MiAccount as Account

import app.res.DataResult

private suspend fun InternalAccountInfo.requestAccessTokenResult(
    forceInvalidate: Boolean,
    account: Account
): DataResult<AccessToken> {
    // The cookie is invalidated before the token request, and only when forceInvalidate is true.
    if (forceInvalidate) {
        GlobalContext.getMusicContext().invalidateCookie()
    }
    return MiSDK.requestAccessToken(account)
}
