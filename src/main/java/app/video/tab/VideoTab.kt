/*
 * Models the video tab bar JSON that Gson reads: tags, the default tag and feed items as ShelfDTO.
 * Every field is nullable with a null default, so an absent key stays null.
 */
package app.video.tab

import app.news.shelf.ShelfDTO
import com.google.gson.annotations.SerializedName

/**
 * 视频Tab栏数据
 */
data class VideoTab(
    @SerializedName("bannerInterval")
    val bannerInterval: Int? = null,
    @SerializedName("defaultTag")
    val defaultTag: Tag? = null,
    @SerializedName("displayMsg")
    val displayMsg: String? = null,
    @SerializedName("hasMore")
    val hasMore: Int? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("retcode")
    val retcode: Int? = null,
    @SerializedName("tag")
    val tag: Tag? = null,
    @SerializedName("vecFeed")
    val vecFeed: List<ShelfDTO>? = null,
    @SerializedName("vecTag")
    val vecTag: List<Tag>? = null,
) {
    /**
     * color and extraInfo are typed Any, so Gson fills them with whatever JSON value comes, such
     * as a string, number, map or list.
     */
    data class Tag(
        @SerializedName("color")
        val color: Any? = null,
        @SerializedName("content")
        val content: String? = null,
        @SerializedName("extra_info")
        val extraInfo: Any? = null,
        @SerializedName("icon")
        val icon: Icon? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("isShowInput")
        val isShowInput: Int? = null,
        @SerializedName("showLastPos")
        val showLastPos: Boolean? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("type")
        val type: Int? = null
    ) {
        /**
         * Keeps just the icon's picture string, and Gson skips any other key of the icon object.
         */
        data class Icon(
            @SerializedName("pic")
            val pic: String? = null
        )
    }
}
