/*
 * Gson-mapped shelf of niches that can total its cards.
 */
package app.video.di

import com.google.gson.annotations.SerializedName

data class ShelfInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("v_niche")
    val niches: List<NicheInfo>,
) {

    /**
     * Sums card counts over the niches; for example, niches with 2 and 3 cards give 5. A card list
     * that Gson leaves null counts as 0.
     */
    fun countCards(): Int = niches.sumOf { it.cards?.size ?: 0 }
}
