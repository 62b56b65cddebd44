/*
 * Gson-mapped holder for two optional lists of integer IDs, one read from the official key and one
 * from the talent key.
 */
package app.data.entity

import com.google.gson.annotations.SerializedName

class ArtistInfo {
    class OfficialIds {
        @SerializedName("id_list")
        var idList: List<Int>? = null
            /**
             * The private setter keeps the list read-only to callers, while Gson still fills it by
             * reflection.
             */
            private set
    }

    class TalentIds {
        @SerializedName("id_list")
        var idList: List<Int>? = null
            private set
    }

    @SerializedName("official")
    var official: OfficialIds? = null
        private set

    @SerializedName("talent")
    var talent: TalentIds? = null
        private set
}
