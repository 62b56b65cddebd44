package app.video.detail

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin emits a no-argument constructor and Gson leaves any missing
 * key at 0 or an empty string.
 */
data class VideoPay(
    @SerializedName("disc_beg_time")
    val discBegTime: Int = 0,
    @SerializedName("disc_end_time")
    val discEndTime: Int = 0,
    @SerializedName("discount_price")
    val discountPrice: Int = 0,
    @SerializedName("icon_type")
    val iconType: Int = 0,
    @SerializedName("is_pay")
    val isPay: Int = 0,
    @SerializedName("pay_icon_big")
    val payIconBig: String = "",
    @SerializedName("pay_icon_medium")
    val payIconMedium: String = "",
    @SerializedName("pay_icon_small")
    val payIconSmall: String = "",
    @SerializedName("payment_beg_time")
    val paymentBegTime: Int = 0,
    @SerializedName("payment_end_time")
    val paymentEndTime: Int = 0,
    @SerializedName("price")
    val price: Int = 0,
    // read by VideoUtil when it fills the MV info; no key of the response is known for them
    val playIndex: Int = 0,
    val mvType: Int = 0
)
