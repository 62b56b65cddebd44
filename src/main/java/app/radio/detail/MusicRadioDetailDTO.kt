/*
 * Gson maps a radio's id, name and track list from JSON. The "id" key lands in radioId, and any
 * missing key leaves null.
 */
package app.radio.detail

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.google.gson.annotations.SerializedName

data class MusicRadioDetailDTO(@SerializedName("id") val radioId: Int? = null,
                               @SerializedName("name") val name: String? = null,
                               @SerializedName("tracks") val tracks: List<SongInfoDTO>? = null) {
    override fun toString(): String {
        return "MusicRadioDetailDTO(id=$radioId, name=$name, tracks=$tracks)"
    }
}
