/*
 * Wraps the single string Gson reads from a JSON url key.
 */
package app.video.url

import com.google.gson.annotations.SerializedName

data class Url(
    @SerializedName("url")
    val url: String
)
