/*
 * Gson-mapped model with a message, a status code and nested order status data.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName as c_2

data class CheckOrderStatusDTO(
    @c_2("msg")
    val msg: String? = null,
    @c_2("status")
    val status: Int? = null,
    @c_2("data")
    val data: CheckOrderStatusDataDTO? = null
)
