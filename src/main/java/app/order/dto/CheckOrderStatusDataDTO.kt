/*
 * Gson-mapped order status data. Every field is nullable, so keys absent from the JSON leave null.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName as c_2

data class CheckOrderStatusDataDTO(
    @c_2("order_id")
    val order_id: String? = null,
    @c_2("order_status")
    val order_status: Int? = null,
    @c_2("shipping_status")
    val shipping_status: Int? = null,
    @c_2("msg")
    val msg: String? = null
)
