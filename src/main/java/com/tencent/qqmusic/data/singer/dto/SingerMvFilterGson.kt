package com.tencent.qqmusic.data.singer.dto

import com.google.gson.annotations.SerializedName

/**
 * One filter tag of a singer's video tab; id 0 stands for no filter.
 */
class SingerMvFilterGson {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = ""
}
