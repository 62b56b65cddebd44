/*
 * Gson model for a video page: filter tags, the main list, a similar list of the same SingerMvGson
 * type, and the integers hasMore and order, which default to 0 and -1 when the JSON omits them.
 */
package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusic.data.singer.dto.SingerMvFilterGson
import com.tencent.qqmusic.data.singer.dto.SingerMvGson
import com.tencent.qqmusiccommon.util.parser.JsonResponse

import com.google.gson.annotations.SerializedName

class HomePageSingerVideoResponse : JsonResponse() {
    @SerializedName("tagList")
    var filterList: List<SingerMvFilterGson>? = null

    @SerializedName("hasMore")
    var hasMore: Int = 0

    @SerializedName("list")
    var mvList: List<SingerMvGson>? = null

    @SerializedName("simList")
    var similarList: List<SingerMvGson>? = null

    @SerializedName("order")
    var order: Int = -1

    private val TAG: String = "HomePageSingerVideoResponse"
}
