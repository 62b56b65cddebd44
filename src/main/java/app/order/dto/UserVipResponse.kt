/*
 * Top-level VIP reply: a message, a status code, and per-user details nested under data as
 * UserVipData; absent keys stay null.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName

data class UserVipResponse(
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("data")
    val data: UserVipData? = null
) {
    override fun toString(): String = "UserVIPDTO(msg=$msg, status=$status, data=$data)"
}
