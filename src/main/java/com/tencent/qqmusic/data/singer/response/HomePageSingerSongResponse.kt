/*
 * Gson model for a song page: raw SongInfoDTO items under "list", plus the integers hasMore, total
 * and order.
 */
package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusiccommon.util.parser.JsonResponse
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

import com.google.gson.annotations.SerializedName

class HomePageSingerSongResponse : JsonResponse() {
    @SerializedName("hasMore")
    var hasMore: Int = 0

    @SerializedName("list")
    var songInfoListResponse: List<SongInfoDTO>? = null

    @SerializedName("total")
    var total: Int = 0

    @SerializedName("order")
    var songSort: Int = -1

    /**
     * Has no SerializedName and starts empty; nothing in this class converts songInfoListResponse
     * into SongInfo items.
     */
    var songInfoList: List<SongInfo> = emptyList()
}
