/*
 * Gson model for a paged album list: "list" fills albumList, and "hasMore" is an integer that is
 * left at 0 when missing.
 */
package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusic.data.singer.dto.SingerAlbumInfo
import com.tencent.qqmusiccommon.util.parser.JsonResponse

import com.google.gson.annotations.SerializedName

class HomePageSingerAlbumResponse : JsonResponse() {
    @SerializedName("list")
    var albumList: List<SingerAlbumInfo>? = null

    @SerializedName("hasMore")
    var hasMore: Int = 0
}
