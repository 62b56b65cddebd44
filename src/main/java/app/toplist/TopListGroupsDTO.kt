/*
 * Gson mapping of a grouped top-list JSON response: the outer object holds groups, each group
 * holds top lists, and each top list holds its songs plus a nested History object. Every property
 * is nullable with a null default, so Kotlin emits a no-argument constructor that Gson can use,
 * and any key missing from the JSON stays null rather than failing. The @SerializedName strings,
 * not the property names, fix the JSON keys, so a property can be renamed freely but an edited
 * annotation string silently stops that field from being filled. Nothing here validates or
 * transforms data; callers must null-check every field.
 */
package app.toplist

import com.google.gson.annotations.SerializedName

/**
 * Root of the response; group is null when the key is absent and an empty list when the JSON holds
 * an empty array, so callers should treat both cases as "no groups".
 */
data class TopListGroupsDTO(
    @SerializedName("abt")
    val abt: String? = null,
    @SerializedName("group")
    val group: List<Group>? = null,
    @SerializedName("refreshInterval")
    val refreshInterval: Int? = null
) {
    /**
     * One group of top lists; groupId and type stay null when the keys are absent, so callers
     * cannot assume a zero default.
     */
    data class Group(
        @SerializedName("groupId")
        val groupId: Int? = null,
        @SerializedName("groupName")
        val groupName: String? = null,
        @SerializedName("toplist")
        val toplist: List<Toplist>? = null,
        @SerializedName("type")
        val type: Int? = null
    ) {
        /**
         * One top list and its song entries; several keys differ from the Kotlin names, for
         * example "AdShareContent" with a capital A maps to adShareContent and "url_key" maps to
         * urlKey, so the annotations must keep those exact spellings. pcSubTopIds and
         * pcSubTopTitles are List<Any>, so Gson picks element types itself and JSON numbers arrive
         * as Double, for example 5 becomes 5.0, unlike subTopIds, which is typed List<Int>. The
         * data-class equals compares every property, including those untyped lists.
         */
        data class Toplist(
            @SerializedName("abt")
            val abt: String? = null,
            @SerializedName("adClickUrl")
            val adClickUrl: String? = null,
            @SerializedName("adExposureUrl")
            val adExposureUrl: String? = null,
            @SerializedName("adJumpUrl")
            val adJumpUrl: String? = null,
            @SerializedName("AdShareContent")
            val adShareContent: String? = null,
            @SerializedName("bannerText")
            val bannerText: String? = null,
            @SerializedName("cityId")
            val cityId: Int? = null,
            @SerializedName("cornerMark")
            val cornerMark: Int? = null,
            @SerializedName("frontPicUrl")
            val frontPicUrl: String? = null,
            @SerializedName("h5JumpUrl")
            val h5JumpUrl: String? = null,
            @SerializedName("headPicUrl")
            val headPicUrl: String? = null,
            @SerializedName("history")
            val history: History? = null,
            @SerializedName("intro")
            val intro: String? = null,
            @SerializedName("listenNum")
            val listenNum: Long? = null,
            @SerializedName("mbFrontLogoUrl")
            val mbFrontLogoUrl: String? = null,
            @SerializedName("mbFrontPicUrl")
            val mbFrontPicUrl: String? = null,
            @SerializedName("mbHeadLogoUrl")
            val mbHeadLogoUrl: String? = null,
            @SerializedName("mbHeadPicUrl")
            val mbHeadPicUrl: String? = null,
            @SerializedName("musichallPicUrl")
            val musichallPicUrl: String? = null,
            @SerializedName("musichallSubtitle")
            val musichallSubtitle: String? = null,
            @SerializedName("musichallTitle")
            val musichallTitle: String? = null,
            @SerializedName("pcSubTopIds")
            val pcSubTopIds: List<Any>? = null,
            @SerializedName("pcSubTopTitles")
            val pcSubTopTitles: List<Any>? = null,
            @SerializedName("period")
            val period: String? = null,
            @SerializedName("provId")
            val provId: Int? = null,
            @SerializedName("recType")
            val recType: Int? = null,
            @SerializedName("rt")
            val rt: Int? = null,
            @SerializedName("sinceCV")
            val sinceCV: Int? = null,
            @SerializedName("song")
            val song: List<Song>? = null,
            @SerializedName("specialScheme")
            val specialScheme: String? = null,
            @SerializedName("subTopIds")
            val subTopIds: List<Int>? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("titleDetail")
            val titleDetail: String? = null,
            @SerializedName("titleShare")
            val titleShare: String? = null,
            @SerializedName("titleSub")
            val titleSub: String? = null,
            @SerializedName("tjreport")
            val tjreport: String? = null,
            @SerializedName("topId")
            val topId: Int? = null,
            @SerializedName("topType")
            val topType: Int? = null,
            @SerializedName("totalNum")
            val totalNum: Int? = null,
            @SerializedName("updateTime")
            val updateTime: String? = null,
            @SerializedName("updateTips")
            val updateTips: String? = null,
            @SerializedName("updateType")
            val updateType: Int? = null,
            @SerializedName("url_key")
            val urlKey: String? = null,
            @SerializedName("url_params")
            val urlParams: String? = null
        ) {
            // Nested arrays as sent; subPeriod is a list of integer lists, for example
            // [[1,2],[3]], and nothing here ties its entries to the entries of year.
            data class History(
                @SerializedName("subPeriod")
                val subPeriod: List<List<Int>>? = null,
                @SerializedName("year")
                val year: List<Int>? = null
            )

            // One song entry in a top list; songId is a Long, so ids above the Int range still
            // parse, while rank and the other numeric fields are Int and stay null when their keys
            // are missing.
            data class Song(
                @SerializedName("albumMid")
                val albumMid: String? = null,
                @SerializedName("cover")
                val cover: String? = null,
                @SerializedName("rank")
                val rank: Int? = null,
                @SerializedName("rankType")
                val rankType: Int? = null,
                @SerializedName("rankValue")
                val rankValue: String? = null,
                @SerializedName("recType")
                val recType: Int? = null,
                @SerializedName("singerMid")
                val singerMid: String? = null,
                @SerializedName("singerName")
                val singerName: String? = null,
                @SerializedName("songId")
                val songId: Long? = null,
                @SerializedName("songType")
                val songType: Int? = null,
                @SerializedName("title")
                val title: String? = null,
                @SerializedName("uuidCnt")
                val uuidCnt: Int? = null,
                @SerializedName("vid")
                val vid: String? = null
            )
        }
    }
}
