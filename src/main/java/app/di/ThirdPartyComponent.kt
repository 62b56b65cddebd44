package app.di

import app.wtlogin.x
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.qqmusic.core.login.ILoginInfoProvider
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.util.openid.QPlayAidlHelper
import com.tencent.tauth.Tencent
import java.io.File

/**
 * Module of the objects that come from the app context and the outside SDKs: the cache folder,
 * the CGI common parameters and retry rule (GlobalContext), the chat-app and IM-app SDK handles
 * and the signed-in account.
 */
class ThirdPartyComponent {

    fun createCacheDir(): File = GlobalContext.context.cacheDir

    fun createCommonParamsProvider(): CGIFetcher.ICommonParamsProvider = GlobalContext.commonParamsProvider

    fun createRetryInterceptor(): CGIFetcher.RetryInterceptor = GlobalContext.retryInterceptor

    fun createWxApi(): IWXAPI = GlobalContext.api

    fun createTencent(): Tencent = Tencent.createInstance(QQ_APP_ID, GlobalContext.context)

    fun createQPlayAidlHelper(): QPlayAidlHelper = QPlayAidlHelper(GlobalContext.context)

    /** The IM-app sign-in helper. */
    fun createExtraService(): x = x(GlobalContext.context)

    /**
     * Read from the combined account on every access, so it follows sign-in and sign-out: type 1
     * with the uin and session token while signed in, type 0 and empty values otherwise.
     */
    fun createLoginInfoProvider(): ILoginInfoProvider = object : ILoginInfoProvider {
        override val loginType: Int
            get() = if (UseCaseProvider.wxDispatcher.combinedAccountManager.isQqMusicLoggedIn()) 1 else 0

        override val id: String
            get() = if (loginType == 1) UseCaseProvider.wxDispatcher.combinedAccountManager.getAccessToken() ?: "" else ""

        override val token: String
            get() = if (loginType == 1) UseCaseProvider.wxDispatcher.combinedAccountManager.getSessionToken() else ""
    }

    companion object {
        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    }
}
