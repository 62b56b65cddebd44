package app.playlist

import com.google.gson.annotations.SerializedName as c_2

/**
 * 取消歌单收藏中的返回
 */
data class CancelFavorReqDTO(
  @c_2("result")
  var result: Int? = null,
  @c_2("reason")
  var reason: String? = null
) {
  /**
   * Both fields default to null, so either may print as null here.
   */
  override fun toString(): String {
    return "CancelFavorReqDTO(result=$result, reason=$reason)"
  }
}
