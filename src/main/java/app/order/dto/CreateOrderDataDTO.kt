/*
 * Gson-mapped order creation data with error, product, price and order fields. Price is kept as a
 * string, and cp_user_info is typed Any, so its JSON shape is not fixed.
 */
package app.order.dto

import com.google.gson.annotations.SerializedName as c_2

data class CreateOrderDataDTO(
        @c_2("err_msg") val err_msg: String? = null,
        @c_2("err_code") val err_code: Int? = null,
        @c_2("prod_id") val prod_id: String? = null,
        @c_2("price") val price: String? = null,
        @c_2("order_id") val order_id: String? = null,
        @c_2("cp_user_info") val cp_user_info: Any? = null
)
