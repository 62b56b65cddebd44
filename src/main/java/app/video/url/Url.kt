package app.video.url

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps a single string; UrlKey reuses this shape for every entry.
 */
data class Url(
    @c_2("url")
    val url: String
)
