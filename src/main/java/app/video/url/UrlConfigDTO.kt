/*
 * Root of the URL config JSON; its url_key object becomes UrlKey.
 */
package app.video.url

import com.google.gson.annotations.SerializedName

data class UrlConfigDTO(
    @SerializedName("url_key")
    val urlKey: UrlKey
)
