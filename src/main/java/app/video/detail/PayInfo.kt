/*
 * Gson reads a pay object's untyped list and numeric type into this class.
 */
package app.video.detail

import com.google.gson.annotations.SerializedName as c_2

data class PayInfo(
    @c_2("list")
    val list: List<Any>,
    @c_2("type")
    val type: Int
)
