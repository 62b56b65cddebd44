/*
 * Models one recently used folder entry read by Gson, with name, ids, last time, count, pictures,
 * index, creater, geDanType, dirShow and uin.
 */
package app.recent.dto

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to zero or null, so the class can be created with no arguments.
 */
data class RecentlyFolderInfoDto(
        @SerializedName("name") val name: String? = null,
        @SerializedName("id") val id: Long = 0,
        @SerializedName("lastTime") val lastTime: Long = 0,
        @SerializedName("num") val num: Int = 0,
        @SerializedName("pic") val pic: String? = null,
        @SerializedName("index") val index: Int = 0,
        @SerializedName("creater") val creater: String? = null,
        @SerializedName("geDanType") val geDanType: Int = 0,
        @SerializedName("dirId") val dirId: Long = 0,
        @SerializedName("albumPicUrl") val albumPicUrl: String? = null,
        @SerializedName("dirShow") val dirShow: Int = 0,
        @SerializedName("uin") val uin: Long = 0
)
