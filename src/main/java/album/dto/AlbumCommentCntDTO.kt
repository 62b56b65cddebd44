/*
 * Gson maps the JSON "response_list" array into Response records, and a missing array leaves an
 * empty list.
 */
package album.dto

import com.google.gson.annotations.SerializedName

data class AlbumCommentCntDTO(
  @SerializedName("response_list")
  var responseList: List<Response> = emptyList(),
) {

  /**
   * When the "count" key is missing, count stays 0, and missing biz keys stay null.
   */
  data class Response(
    @SerializedName("biz_id")
    var bizId: String? = null,
    @SerializedName("biz_sub_type")
    var bizSubType: Int? = null,
    @SerializedName("biz_type")
    var bizType: Int? = null,
    @SerializedName("count")
    var count: Long = 0L,
  )
}
