/*
 * Maps a shelf-card JSON response for Gson: status fields (code, msg, load_mark) wrap a list of
 * shelves, each shelf holds niches, and each niche holds cards. Gson matches each property to the
 * JSON key in its SerializedName, so Kotlin names such as vShelf can differ from the keys.
 */
package app.shelf.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

//架子卡片数据
data class ShelfCard(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("load_mark") val loadMark: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("v_shelf") val vShelf: List<VShelf>? = null
) {
    /**
     * Every field defaults to null, so a key missing from the payload gives null instead of
     * failing.
     */
    data class VShelf(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("more") val more: More? = null,
        @SerializedName("style") val style: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("v_niche") val vNiche: List<VNiche>? = null
    ) {
        /**
         * Holds only the id and jumptype of a shelf's "more" object; other keys in it are ignored.
         */
        data class More(
            @SerializedName("id") val id: Int? = null,
            @SerializedName("jumptype") val jumptype: Int? = null
        )

        /**
         * Groups a titled list of cards inside one shelf.
         */
        data class VNiche(
            @SerializedName("id") val id: Int? = null,
            @SerializedName("title") val title: String? = null,
            @SerializedName("v_card") val vCard: List<VCard>? = null
        ) {
            /**
             * The extra field stays a raw JsonElement, so an object, array or primitive all parse
             * and the reader must check its shape; cnt is a Long, so it holds counts beyond Int
             * range.
             */
            data class VCard(
                @SerializedName("cnt") val cnt: Long? = null,
                @SerializedName("cover") val cover: String? = null,
                @SerializedName("duration") val duration: Int? = null,
                @SerializedName("extra") val extra: JsonElement? = null,
                @SerializedName("id") val id: String? = null,
                @SerializedName("is_hot") val isHot: Int? = null,
                @SerializedName("jumptype") val jumptype: Int? = null,
                @SerializedName("mid") val mid: String? = null,
                @SerializedName("need_login") val needLogin: Int? = null,
                @SerializedName("style") val style: Int? = null,
                @SerializedName("subtitle") val subtitle: String? = null,
                @SerializedName("time") val time: Int? = null,
                @SerializedName("title") val title: String? = null
            )
        }
    }
}
