package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusiccommon.util.parser.JsonResponse2

import com.google.gson.annotations.SerializedName

/**
 * Maps the server "code" field; stays -1 when the field is absent.
 */
class FollowSingerResponse : JsonResponse2() {
    @SerializedName("code")
    var result: Int = -1
}
