package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keeps both identifiers: id as Int and mid as String.
 */
data class Singer(
    @c_2("id")
    val id: Int,
    @c_2("mid")
    val mid: String,
    @c_2("name")
    val name: String,
    @c_2("pic_mid")
    val picMid: String,
    @c_2("picurl")
    val picurl: String
)
