/*
 * Gson model for a smart-search item whose Base64 hint is decoded on demand and cached in a field
 * Gson skips.
 */
package com.tencent.qqmusic.core.find

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.util.Util
import kotlin.jvm.Transient

class SmartItemGson {
    @SerializedName("hint")
    var hint: String? = ""

    /**
     * Transient, so Gson neither reads nor writes it; it starts empty for decodeHint.
     */
    @Transient
    var decodedHint: String = ""

    @SerializedName("jump_tab")
    var jumpTab: Int = -1

    @SerializedName("pic_url")
    var picUrl: String = ""

    @SerializedName("description")
    var description: String = ""

    // Decodes the Base64 hint once and caches the result.
    fun decodeHint(): String {
        // An empty decoded result leaves the cache empty, so the next call decodes again.
        if (TextUtils.isEmpty(decodedHint)) {
            decodedHint = Util.decodeBase64(hint)
        }
        return decodedHint
    }
}
