package com.tencent.qqmusic.data.singer.dto

import com.google.gson.annotations.SerializedName

/**
 * One video of a singer's video tab, as the singer page lists it.
 */
class SingerMvGson {
    @SerializedName("vid")
    var vid: String = ""
    @SerializedName("mvid")
    var mvId: Long = 0
    @SerializedName("title")
    var title: String = ""
    @SerializedName("picurl")
    var picUrl: String = ""
    @SerializedName("playcnt")
    var playCount: Long = 0
    @SerializedName("duration")
    var duration: Int = 0
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("icon_type")
    var iconType: Int = 0
}
