/*
 * Fetches the URL configuration through the CGI fetcher. It reads either the primary address,
 * passing a tag, or the backup address, passing none.
 */
package app.repo.misc

import com.google.gson.Gson
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.network.INetworkEngine
import okhttp3.OkHttpClient

class UrlMapper2 internal constructor(
    internal val fetcher: CGIFetcher,
    internal val client: OkHttpClient,
    internal val gson: Gson,
) {
    /**
     * The exceptions are declared so that Java callers must handle offline mode and interruption
     * as checked exceptions.
     */
    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    fun fetchMappedUrl(): String = fetcher.getUrl(PRIMARY_URL, "UrlMapper")

    /**
     * Unlike the primary fetch, this passes no tag to getUrl.
     */
    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    fun fetchMappedUrlDefault(): String = fetcher.getUrl(BACKUP_URL)
}
