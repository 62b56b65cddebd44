/*
 * Fetches the user profile for an account by calling MiSDK directly and passing its DataResult
 * back unchanged.
 */
package com.tencent.qqmusiclite.manager.account

import com.tencent.qqmusiclite.misdk.MiSDK

import app.music.base.auth.MiAccount as Account
import app.music.base.auth.UserProfile

import app.res.DataResult

private suspend fun InternalAccountInfo.requestUserProfileResult(account: Account): DataResult<UserProfile> = MiSDK.requestUserProfile(account)
