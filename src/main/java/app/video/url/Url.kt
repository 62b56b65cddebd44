package app.video.url

import h.e.c.s.c_2

/**
 * Wraps a single string; UrlKey reuses this shape for every entry.
 */
data class Url(
    @c_2("url")
    val url: String
)
