/*
 * Gson-mapped root of the shelf tree: its v_niche list holds NicheDTO modules, which in turn hold
 * CardDTO cards.
 */
package app.news.shelf

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The replaceOpt key is camelCase, unlike the snake_case keys beside it, so the JSON must use that
 * exact spelling.
 */
data class ShelfDTO( //一级分类data结构体
    @SerializedName("id")val id:Int,//模块ID
    @SerializedName("title_template")val titleTemplate:String,//标题样式模板
    @SerializedName("title_content")val titleContent:String,//标题
    @SerializedName("style")val style:Int,//模块样式
    @SerializedName("more")val more:More,
    @SerializedName("v_niche")val vNiche:List<NicheDTO>,
    @SerializedName("expire")val expire:Int,//服务端内容有效期
    @SerializedName("miscellany")val miscellany:JsonElement,//其他信息
    @SerializedName("extra_info")val extraInfo:JsonElement,//额外信息
    @SerializedName("replaceOpt")val replaceOpt:Int,//本模块内容替换机制
){
    /**
     * Shared by ShelfDTO and NicheDTO for their more links.
     */
    data class More( //查看更多信息
        @SerializedName("jumptype")val jumptype:Int,//跳转类型
        @SerializedName("id")val id:String,
        @SerializedName("extra_info")val extraInfo:JsonElement,//额外信息
        @SerializedName("scheme")val scheme:String,
        @SerializedName("title")val title:String,
    )
}
