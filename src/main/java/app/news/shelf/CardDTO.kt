/*
 * Gson-mapped card, the innermost unit of the shelf tree, where a ShelfDTO holds NicheDTO entries
 * and each NicheDTO holds a list of these cards.
 */
package app.news.shelf

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The v_user, miscellany and extra_info fields stay as raw JsonElement trees for callers to
 * inspect; cnt is a Long while time is an Int.
 */
data class CardDTO( //卡片
    @SerializedName("type")//卡片的类型
    val type:Int,
    @SerializedName("subtype")//卡片的子类型
    val subtype:Int,
    @SerializedName("jumptype")//跳转类型
    val jumptype:Int,
    @SerializedName("id")//卡片ID
    val id:String,
    @SerializedName("subid")
    val subid:String,
    @SerializedName("title")//卡片标题
    val title:String,
    @SerializedName("subtitle")//卡片子标题
    val subtitle:String,
    @SerializedName("cover")//卡片图片
    val cover:String,
    @SerializedName("cnt")//播放量
    val cnt:Long,
    @SerializedName("time")//歌单创建时间
    val time:Int,
    @SerializedName("v_user")//用户信息
    val vUser:JsonElement,
    @SerializedName("miscellany")//其他信息
    val miscellany:JsonElement,
    @SerializedName("extra_info")//额外信息
    val extraInfo:JsonElement,
    @SerializedName("scheme")
    val scheme:String,
    @SerializedName("style")
    val style:Int,
)
