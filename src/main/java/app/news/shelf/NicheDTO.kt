/*
 * Gson-mapped module sitting between ShelfDTO and CardDTO, carrying a title, a style, a more link
 * and its cards.
 */
package app.news.shelf

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Reuses ShelfDTO.More for its more link and, unlike Tab, types v_card as a list of CardDTO.
 */
data class NicheDTO( //大模块
    @SerializedName("id") val id: Int,
    @SerializedName("title_template")val titleTemplate:String,//标题样式模板
    @SerializedName("title_content")val titleContent:String,//标题
    @SerializedName("style")val style:Int,//卡片样式
    @SerializedName("more")val more:ShelfDTO.More,
    @SerializedName("v_card")val vCard:List<CardDTO>,
    @SerializedName("bgpic")val bgpic:String,//背景图
    @SerializedName("miscellany")val miscellany:JsonElement,//其他信息
    @SerializedName("extra_info")val extraInfo:JsonElement,//额外信息
)
