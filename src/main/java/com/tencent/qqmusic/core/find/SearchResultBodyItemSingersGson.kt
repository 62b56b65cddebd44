/*
 * Gson model for one singer entry in a search result; Gson fills each property from the JSON key
 * in its SerializedName, and a key that is absent keeps the initial value shown here.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchResultBodyItemSingersGson {
    @SerializedName("singerID")
    var singerID = 0L

    @SerializedName("singerMID")
    var singerMID: String? = null

    @SerializedName("singerName")
    var singerName: String? = null

    @SerializedName("docid")
    var docId: String? = null

    @SerializedName("singerPic")
    var singerPic: String? = null

    @SerializedName("songNum")
    var songNum = 0

    @SerializedName("albumNum")
    var albumNum = 0

    /**
     * The followed state arrives as an Int, not a Boolean.
     */
    @SerializedName("isFollow")
    var isFollow = 0

    @SerializedName("settleIn")
    var settleIn = 0

    @SerializedName("mvNum")
    var mvNum = 0

    @SerializedName("singerName_hilight")
    var singerNameHilight: String? = null

    @SerializedName("subtitle")
    var subTitle: String? = null
}
