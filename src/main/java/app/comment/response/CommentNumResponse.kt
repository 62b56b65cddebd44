/*
 * Gson model for a comment-count response: each item pairs a business id, type and sub-type with
 * its count.
 */
package app.comment.response

import com.google.gson.annotations.SerializedName

data class CommentNumResponse(
    @SerializedName("response_list")
    val response_list: List<ResponseItem>
) {
    /**
     * One entry of response_list; the fields map one-to-one to JSON keys of the same name.
     */
    data class ResponseItem(
        @SerializedName("biz_id")
        val biz_id: String,
        @SerializedName("biz_sub_type")
        val biz_sub_type: Int,
        @SerializedName("biz_type")
        val biz_type: Int,
        @SerializedName("count")
        val count: Int
    )
}
