/*
 * Maps the JSON "code" field into result, which stays -1 when the field is absent.
 */
package com.tencent.qqmusic.data.singer.response

import com.tencent.qqmusiccommon.util.parser.JsonResponse

import com.google.gson.annotations.SerializedName

class FollowSingerResponse : JsonResponse() {
    @SerializedName("code")
    var result: Int = -1
}
