/*
 * Gson-mapped card with a string ID and an integer type.
 */
package app.video.di

import com.google.gson.annotations.SerializedName

data class CardInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: Int,
)
