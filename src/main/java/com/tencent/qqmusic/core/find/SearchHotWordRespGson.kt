/*
 * Gson root of the hot search response. It holds the hot word and recommended word lists, flags,
 * an experiment id and a return code, plus per-business hot word tabs. The business map is a Gson
 * LinkedTreeMap, which keeps the JSON key order.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

class SearchHotWordRespGson {
    /**
     * 热搜词列表
     */
    @SerializedName("vec_hotkey")
    var hotWordItems: List<SearchHotWordItemGson>? = null

    /**
     * Recommended words reuse the same item model as the hot words.
     */
    @SerializedName("vec_reckey")
    var recommendItems: List<SearchHotWordItemGson>? = null

    /**
     * 是否显示"推荐词下拉"入口
     */
    @SerializedName("reckey_drop_down")
    var showRecommendDropDown: Int? = null

    @SerializedName("do_play")
    var doPlay: Int? = null

    @SerializedName("expid")
    var expid: String? = null

    /**
     * 各业务的热搜词Map
     */
    @SerializedName("map_business_hotkey")
    var businessMap: LinkedTreeMap<String, SearchHotWordGson>? = null

    /**
     * Each entry pairs an English and a Chinese tab name.
     */
    @SerializedName("business_en_cn")
    var businessNameList: List<SearchHotWordTabNameGson>? = null

    /**
     * 返回码
     */
    @SerializedName("ret_code")
    var resultCode: Int = 0
}
