/*
 * Every field is nullable and defaults to null, so missing JSON keys stay null; only appID and
 * encryptString are public.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class GetLoginInfoV2DTO(
    @SerializedName("appID")
    val appID: String? = null,
    @SerializedName("appKey")
    private val appKey: String? = null,
    @SerializedName("code")
    private val code: Int? = null,
    @SerializedName("encryptString")
    val encryptString: String? = null,
    @SerializedName("msg")
    private val msg: String? = null,
    @SerializedName("sign")
    private val sign: String? = null,
    @SerializedName("timestamp")
    private val timestamp: Int? = null,
    @SerializedName("wxLoginType")
    private val wxLoginType: Int? = null
)
