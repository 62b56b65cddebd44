/*
 * Holds a reply with a result code, a reason string, two album counts, and lists of album ids and
 * mids reported as failed.
 */
package album.dto

import com.google.gson.annotations.SerializedName

data class ChangeAlbumFavDTO(
    @SerializedName("imported_album_cnt")
    val importedAlbumCnt: Int? = null,
    @SerializedName("order_album_cnt")
    val orderAlbumCnt: Int? = null,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("v_failedAlbumId")
    val vFailedAlbumId: List<Any>? = null,
    @SerializedName("v_failedAlbumMid")
    val vFailedAlbumMid: List<Any>? = null
)
