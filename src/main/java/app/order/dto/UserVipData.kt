/*
 * Holds VIP details that Gson reads from the nested data object; a field stays null when its key
 * is absent.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName

data class UserVipData(
    @SerializedName("has_data")
    private val hasData: Boolean? = null,
    @SerializedName("vip_expire_time")
    private val vipExpireTime: Long? = null,
    @SerializedName("sign_status")
    private val signStatus: Int? = null,
) {
    /**
     * Prints vip_end_time, not the vip_expire_time key.
     */
    override fun toString(): String =
        "UserVIPDataDTO(has_data=$hasData, vip_end_time=$vipExpireTime, sign_status=$signStatus)"
}
