/*
 * Gson model of one tab entry; defaultPageSize and pageMaxCount are var, so they can be changed
 * after parsing.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class TabListItem(
    @SerializedName("tabId")
    val tabId: String? = "",
    @SerializedName("tabName")
    val tabName: String? = "",
    @SerializedName("tabItemNum")
    val tabItemNum: Int = 0,
    @SerializedName("defaultPageSize")
    var defaultPageSize: Int = 0,
    @SerializedName("pageMaxCount")
    var pageMaxCount: Int = 0
)
