/*
 * One singer entry used by both video classes, with a numeric id, a string mid and picture fields
 * bound by annotation key.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName

data class Singer(
    @SerializedName("id")
    val id: Int,
    @SerializedName("mid")
    val mid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("pic_mid")
    val picMid: String,
    @SerializedName("picurl")
    val picurl: String
)
