package app.radio.detail

import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null; callers must handle an absent id, name or tracks.
 */
data class MusicRadioDetailDTO(@c_2("id") val radioId: Int? = null,
                               @c_2("name") val name: String? = null,
                               @c_2("tracks") val tracks: List<SongInfoDTO>? = null) {
    override fun toString(): String {
        return "MusicRadioDetailDTO(id=$radioId, name=$name, tracks=$tracks)"
    }
}
