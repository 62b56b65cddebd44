/*
 * Gson response for a paged relation list of users or singers. Top-level fields carry the paging
 * state (limit, more flag, last position, total), and the list holds UserGson entries. Each
 * UserGson exposes renamed getters over its raw JSON fields and derives a numeric singer id from
 * the nested OtherInfo. ExtraInfo carries per-entry string payloads, and copyFrom lets one entry
 * overwrite another's fields in place.
 */
package com.tencent.qqmusic.data.singer

import android.text.TextUtils
import com.tencent.qqmusiccommon.util.parser.JsonResponse
import com.google.gson.annotations.SerializedName

class RelationResp : JsonResponse() {

    @SerializedName("FromLimit")
    var fromLimit: Int = 0

    @SerializedName("HasMore")
    var hasMore: Boolean = false

    @SerializedName("LastPos")
    var lastPos: String? = null

    @SerializedName("Total")
    var total: Int = 0

    @SerializedName("List")
    var userGsonList: List<UserGson>? = null

    /**
     * Initialised to an empty string rather than null, so it stays empty when the JSON omits Msg.
     */
    @SerializedName("Msg")
    var msgNew: String = ""

    class UserGson {

        @SerializedName("MID")
        var mid: String? = null

        @SerializedName("EncUin")
        var encUin: String? = null

        @SerializedName("Name")
        var nameNew: String? = null

        @SerializedName("Desc")
        var desc: String? = null

        @SerializedName("AvatarUrl")
        var picUrl: String? = null

        @SerializedName("VipIconUrl")
        var vipIconUrl: String? = null

        @SerializedName("MarkUrl")
        var markUrl: String? = null

        /**
         * Held as a Long and left at 0 when FanNum is absent.
         */
        @SerializedName("FanNum")
        var fansNumNew: Long = 0

        @SerializedName("IsFollow")
        var isFollow: Boolean = false

        @SerializedName("OtherInfo")
        var otherInfo: OtherInfo? = null

        @SerializedName("extra_info")
        var extraInfo: ExtraInfo? = null

        @SerializedName("country")
        var country: String? = null

        @SerializedName("other_name")
        var otherName: String? = null

        val name: String?
            get() = nameNew

        val nation: String?
            get() = country

        /**
         * Parses OtherInfo.SingerID as a Long, so "123" gives 123. A missing OtherInfo, an empty
         * id, or a non-numeric id such as "abc" (which throws NumberFormatException and is caught)
         * all yield 0.
         */
        val singerId: Long
            get() {

                if (otherInfo != null &&!TextUtils.isEmpty(otherInfo?.singerId)) {
                    try {
                        return otherInfo?.singerId?.toLong() ?: 0
                    } catch (e: Exception) {
                    }

                }
                return 0
            }

        val singerMid: String?
            get() = mid

        val transName: String?
            get() = otherName

        /**
         * Returns an Int flag, not a Boolean: 1 when the VIP icon URL is non-null and non-empty,
         * otherwise 0.
         */
        fun isVip(): Int {
            return if (!TextUtils.isEmpty(vipIconUrl)) {
                1
            } else 0
        }

        /**
         * Only an empty-string mid gives false; both a null mid and a non-empty mid give true.
         */
        fun isSinger(): Boolean {
            return mid == null || mid!!.isNotEmpty()

        }

        /**
         * Copies field by field, so otherInfo and extraInfo end up as the same object references
         * as in the source, and later changes to them show in both entries.
         */
        fun copyFrom(singer: UserGson) {
            mid = singer.mid
            encUin = singer.encUin
            nameNew = singer.nameNew
            desc = singer.desc
            picUrl = singer.picUrl
            vipIconUrl = singer.vipIconUrl
            markUrl = singer.markUrl
            fansNumNew = singer.fansNumNew
            isFollow = singer.isFollow
            otherInfo = singer.otherInfo
            extraInfo = singer.extraInfo
            country = singer.country
            otherName = singer.otherName
        }

    }

    class ExtraInfo {
        @SerializedName("abt")
        var abt: String? = null

        @SerializedName("content")
        var content: String = ""

        @SerializedName("pingpong")
        var pingpong: String = ""

        @SerializedName("tjreport")
        var tjreport: String = ""

        @SerializedName("trace")
        var trace: String = ""
    }


    class OtherInfo {
        @SerializedName("SingerID")
        var singerId: String? = null
    }

    companion object {
        private const val TAG = "RelationResp"
    }
}
