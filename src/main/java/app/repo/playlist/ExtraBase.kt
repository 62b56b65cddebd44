/*
 * Holds a CGI fetcher visible only within the module, plus an empty companion.
 */
package app.repo.playlist

import com.tencent.qqmusic.network.CGIFetcher

class ExtraBase internal constructor(
    internal val fetcher: CGIFetcher,
) {
    companion object
}
