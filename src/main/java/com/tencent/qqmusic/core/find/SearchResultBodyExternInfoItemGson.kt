/*
 * Gson model for one selector option; toPair reduces its type and id to strings.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import kotlin.Pair

class SearchResultBodyExternInfoItemGson {
    @SerializedName("name")
    var name = ""

    @SerializedName("id")
    var id = 0

    @SerializedName("type")
    var type = 0

    /**
     * Type comes first: type 2 and id 15 give "2" to "15"; name is left out.
     */
    fun toPair(): Pair<String, String> {
        return type.toString() to id.toString()
    }
}
