/*
 * Gson fills result and reason from the reply; either stays null when its key is missing.
 */
package app.playlist

import com.google.gson.annotations.SerializedName

/**
 * 取消歌单收藏中的返回
 */
data class CancelFavorReqDTO(
  @SerializedName("result")
  var result: Int? = null,
  @SerializedName("reason")
  var reason: String? = null
) {
  override fun toString(): String {
    return "CancelFavorReqDTO(result=$result, reason=$reason)"
  }
}
