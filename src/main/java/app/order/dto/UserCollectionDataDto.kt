/*
 * Holds a user's collection counts, read by Gson from JSON; each field stays null when its key is
 * absent.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName

data class UserCollectionDataDto(
    @SerializedName("has_data")
    private val hasData: Boolean? = null,
    @SerializedName("song_count")
    private val songCount: Int? = null,
    @SerializedName("list_count")
    private val listCount: Int? = null,
    @SerializedName("album_count")
    private val albumCount: Int? = null

) {
    /**
     * The log labels here differ from the JSON keys above.
     */
    override fun toString(): String =
        "UserColectionDataDTO(has_data=$hasData, mi_songs=$songCount, mi_song_lists=$listCount, mi_albums=$albumCount)"
}
