/*
 * Gson-mapped extra block nested inside each Song, holding album and singer details.
 */
package app.news.daily

import com.google.gson.annotations.SerializedName

/**
 * Every value, upload_time and version included, stays a String, so callers do any parsing or
 * comparison themselves.
 */
data class Extra(
        @SerializedName("album_mid")
        val albumMid: String,
        @SerializedName("album_name")
        val albumName: String,
        @SerializedName("singer")
        val singer: String,
        @SerializedName("singer_mid")
        val singerMid: String,
        @SerializedName("switch")
        val switch: String,
        @SerializedName("upload_time")
        val uploadTime: String,
        @SerializedName("version")
        val version: String
)
