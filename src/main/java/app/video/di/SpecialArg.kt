/*
 * Gson-mapped arguments: a sort value, a start position and the last ID as a string.
 */
package app.video.di

import com.google.gson.annotations.SerializedName

data class SpecialArg(
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("startPos")
    val startPos: Int,
    @SerializedName("lastId")
    val lastId: String
)
