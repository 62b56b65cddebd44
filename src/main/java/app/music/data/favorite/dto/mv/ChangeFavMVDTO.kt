/*
 * Holds a Gson-mapped reply of code, msg, subcode and time, and absent keys keep the 0 or
 * empty-string defaults.
 */
package app.music.data.favorite.dto.mv

import com.google.gson.annotations.SerializedName

data class ChangeFavMVDTO(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("subcode")
    val subcode: Int = 0,
    @SerializedName("time")
    val time: Int = 0
)
