/*
 * Gson model for a single hot search word, used both in the top-level hot and recommended lists
 * and inside each business tab. Besides the query it holds display data such as pictures, a title,
 * a description and jump targets. The highlight flag is reached only through needHighLight.
 */
package com.tencent.qqmusic.core.find

import com.google.gson.annotations.SerializedName

class SearchHotWordItemGson {
    /**
     * 热搜词
     */
    @SerializedName("query")
    var query: String? = null

    /**
     * All properties have initializers, so the class has a no-arg constructor and Gson keeps these
     * defaults when a key is absent; an explicit JSON null still overwrites them.
     */
    @SerializedName("hotkey_id")
    var hotKeyId: String? = ""

    @SerializedName("score")
    var score: String? = null

    @SerializedName("type")
    var type: Int = 0

    /**
     * Private with no accessor here; Gson sets it by reflection from jump_tab, and it stays "-1"
     * when the key is absent.
     */
    @SerializedName("jump_tab")
    private var jumpTab: String? = "-1"

    @SerializedName("jump_url")
    var jumpUrl: String? = ""

    /**
     * 为1时需要高亮显示
     */
    @SerializedName("need_top")
    private var needTop: Int = 0

    @SerializedName("topic")
    var topic: String = ""

    @SerializedName("pic_url")
    var picUrl: String? = null

    @SerializedName("kind")
    var kind: Int? = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("source")
    var source: Int = 0

    @SerializedName("cover_pic_url")
    var coverPicUrl: String? = null

    @SerializedName("desc_icon_url")
    var subDescIconUrl: String? = null

    @SerializedName("desc_icon_text")
    var subDescText: String? = null

    /**
     * True only when need_top is exactly 1; 0, 2 or an absent key all give false.
     */
    fun needHighLight(): Boolean {
        return 1 == needTop
    }
}
