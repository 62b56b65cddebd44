/*
 * Gson-mapped song entry from the daily song list, with scalar fields and a nested Extra object.
 */
package app.news.daily

import com.google.gson.annotations.SerializedName

/**
 * Each property reads the JSON key named in its SerializedName; duration is a Long, while cnt,
 * time, is_hot and need_login are read as Int, and extra is parsed into an Extra object rather
 * than kept raw.
 */
data class Song(
        @SerializedName("cnt")
        val cnt: Int,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("extra")
        val extra: Extra,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_hot")
        val isHot: Int,
        @SerializedName("jumptype")
        val jumptype: Int,
        @SerializedName("mid")
        val mid: String,
        @SerializedName("need_login")
        val needLogin: Int,
        @SerializedName("style")
        val style: Int,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("time")
        val time: Int,
        @SerializedName("title")
        val title: String
)
