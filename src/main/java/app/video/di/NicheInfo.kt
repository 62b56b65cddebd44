/*
 * Gson-mapped niche holding an ID and its cards, read from the v_card key.
 */
package app.video.di

import com.google.gson.annotations.SerializedName

data class NicheInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("v_card")
    val cards: List<CardInfo>,
)
