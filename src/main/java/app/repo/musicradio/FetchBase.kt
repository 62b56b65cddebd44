/*
 * Holds a CGI fetcher visible only within the module, plus an empty companion.
 */
package app.repo.musicradio

import com.tencent.qqmusic.network.CGIFetcher

class FetchBase internal constructor(
    internal val fetcher: CGIFetcher,
) {
    companion object
}
