/*
 * Turns the account SDK's callback-based token and profile fetches into suspend functions that
 * return DataResult. Each request function suspends a cancellable coroutine and passes its
 * continuation to a listener class. The listener resumes the coroutine with success, or with a
 * failure that carries the SDK's code and message. getMiServiceToken chains these calls: find the
 * logged-in account, fetch a service token, fetch an access token, check it, then merge the parts
 * into one MiServiceToken.
 */
package com.tencent.qqmusiclite.misdk

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.manager.account.InternalAccountInfo
import app.res.DataResult
import h.o.r.account.MiServiceToken
import app.music.base.auth.AccessToken
import app.music.base.auth.MiAccount
import app.music.base.auth.MiAccountSdk
import app.music.base.auth.ServiceToken
import app.music.base.auth.UserProfile
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

private const val TAG = "MiSDK"

object MiSDK {

    /**
     * Application context read once, when the object is first used, and passed to every SDK call.
     */
    private val client = GlobalContext.getContext()

    suspend fun getAccessToken(): DataResult<AccessToken> {
        val acc = getLoginInfo()
        // With no logged-in account this returns code 20006 and never calls the SDK.
        return if (acc == null) {
            DataResult.failureWithCode(20006, "小米帐号未登录")
        } else {
            requestAccessToken(acc)
        }
    }

    fun getLoginInfo(): MiAccount? = MiAccountSdk.getAccount(client)

    suspend fun getMiServiceToken(): DataResult<MiServiceToken> {
        val acc = getLoginInfo()
        if (acc == null) {
            return DataResult.failureWithCode(20006, "小米帐号未登录")
        }
        val serviceTokenRes = requestServiceToken(acc)
        // Each failure passes on only the error, so a failed service-token fetch skips the
        // access-token request.
        if (!serviceTokenRes.isSuccess) {
            return DataResult.failure(serviceTokenRes.error)
        }
        val securityToken = serviceTokenRes.data!!
        val accessTokenRes = requestAccessToken(acc)
        if (!accessTokenRes.isSuccess) {
            return DataResult.failure(accessTokenRes.error)
        }
        val accessToken = accessTokenRes.data!!
        MLog.i(TAG, "accessToken ${InternalAccountInfo.formatAccessToken(accessToken)}")
        // A token that arrives but fails isAccessTokenValid becomes code 20001, with the token
        // shown through formatAccessToken in the message.
        if (!InternalAccountInfo.isAccessTokenValid(accessToken)) {
            return DataResult.failureWithCode(
                20001,
                "AccessToken无效: ${InternalAccountInfo.formatAccessToken(accessToken)}"
            )
        }
        // unionId and accessToken come from the access-token result, and authToken comes from the
        // service-token result.
        return DataResult.success(MiServiceToken(
            accessToken.unionId,
            accessToken.accessToken,
            securityToken.authToken
        ))
    }

    suspend fun requestAccessToken(acc: MiAccount): DataResult<AccessToken> {
        // The caller stays suspended until the listener resumes it; if the coroutine is cancelled
        // first, the caller gets CancellationException instead.
        return suspendCancellableCoroutine { continuation ->
            MiAccountSdk.fetchAccessToken(client, acc, null, true, AccessTokenCallback(continuation))
        }
    }

    suspend fun requestServiceToken(acc: MiAccount): DataResult<ServiceToken> {
        return suspendCancellableCoroutine { continuation ->
            MiAccountSdk.fetchServiceToken(client, acc, ServiceTokenCallback(continuation))
        }
    }

    suspend fun requestUserProfile(acc: MiAccount): DataResult<UserProfile> {
        return suspendCancellableCoroutine { continuation ->
            MiAccountSdk.fetchUserProfile(client, acc, UserProfileCallback(continuation))
        }
    }
}

/**
 * onFailure and onSuccess each resume the continuation, so the SDK must call only one of them
 * once, since a second resume throws IllegalStateException.
 */
internal class AccessTokenCallback(
    private val continuation: CancellableContinuation<DataResult<AccessToken>>
) :
    MiAccountSdk.AccessTokenListener {
    override fun onFailure(code: Int, message: String?) {
        MLog.i(TAG, "getAccessToken fail: $code $message")
        continuation.resume(DataResult.failureWithCode(code, message))
    }

    override fun onSuccess(token: AccessToken) {
        MLog.i(TAG, "getAccessToken success")
        continuation.resume(DataResult.success(token))
    }
}

/**
 * Same bridge as AccessTokenCallback, for service tokens.
 */
internal class ServiceTokenCallback(private val continuation: CancellableContinuation<DataResult<ServiceToken>>) :
    MiAccountSdk.ServiceTokenListener {
    override fun onFailure(code: Int, message: String?) {
        MLog.i(TAG, "getServiceToken fail: $code, $message")
        continuation.resume(DataResult.failureWithCode(code, message))
    }

    override fun onSuccess(token: ServiceToken) {
        MLog.i(TAG, "getServiceToken success")
        continuation.resume(DataResult.success(token))
    }
}

/**
 * Same bridge for user profiles; on success the log shows the nickname.
 */
internal class UserProfileCallback(private val continuation: CancellableContinuation<DataResult<UserProfile>>) :
    MiAccountSdk.UserProfileListener {
    override fun onFailure(code: Int, message: String?) {
        MLog.i(TAG, "getUserProfile fail $code $message")
        continuation.resume(DataResult.failureWithCode(code, message))
    }

    override fun onSuccess(userProfile: UserProfile) {
        MLog.i(TAG, "getUserProfile  ${userProfile.nickName}")
        continuation.resume(DataResult.success(userProfile))
    }
}
