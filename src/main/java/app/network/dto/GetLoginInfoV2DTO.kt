package app.network.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so callers must check for null. Only appID and
 * encryptString are public.
 */
data class GetLoginInfoV2DTO(
    @c_2("appID")
    val appID: String? = null,
    @c_2("appKey")
    private val appKey: String? = null,
    @c_2("code")
    private val code: Int? = null,
    @c_2("encryptString")
    val encryptString: String? = null,
    @c_2("msg")
    private val msg: String? = null,
    @c_2("sign")
    private val sign: String? = null,
    @c_2("timestamp")
    private val timestamp: Int? = null,
    @c_2("wxLoginType")
    private val wxLoginType: Int? = null
)
