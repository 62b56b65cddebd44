package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusic.data.singer.dto.SingerAlbumInfo
import com.tencent.qqmusiccommon.util.parser.JsonResponse2

import com.google.gson.annotations.SerializedName

class HomePageSingerAlbumResponse : JsonResponse2() {
    @SerializedName("list")
    var albumList: List<SingerAlbumInfo>? = null

    /**
     * An integer flag, not a Boolean; stays 0 when the field is missing.
     */
    @SerializedName("hasMore")
    var hasMore: Int = 0
}
