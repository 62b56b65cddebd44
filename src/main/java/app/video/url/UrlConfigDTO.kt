package app.video.url

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds exactly one UrlKey, and that property is declared non-nullable.
 */
data class UrlConfigDTO(
    @c_2("url_key")
    val urlKey: UrlKey
)
