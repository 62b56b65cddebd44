package app.di

import coil.Coil
import coil.ImageLoader
import com.google.gson.Gson
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.network.AppNetworkEngine
import okhttp3.OkHttpClient

/**
 * Module of the app-wide network and image objects that AppComponent keeps one of each.
 */
class AppComponent2 {

    fun createGson(): Gson = Gson()

    fun createHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    /** The image loader QQMusicSDK installs for the whole app. */
    fun createImageLoader(): ImageLoader = Coil.imageLoader(GlobalContext.context)

    /**
     * Port of the CGI history page that CGIFetcher serves only while the "show CGI history"
     * setting is on.
     */
    fun createInt(): Int = CGI_HISTORY_PORT

    fun createNetworkEngine(): INetworkEngine = AppNetworkEngine()

    /** The app id OpenAPI signs its requests with. */
    fun createString(): String = QQMusicConfig.OpenAPIAppID

    companion object {
        private const val CGI_HISTORY_PORT = 8080
    }
}
