/*
 * Gson-mapped response holding only an optional error message.
 */
package app.account.factory2

import com.google.gson.annotations.SerializedName

data class LogoOffCancelDTO(
    @SerializedName("errMsg") val errMsg: String? = null,
)
