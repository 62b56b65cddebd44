package app.network.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so a no-argument constructor is also generated. Only openID and
 * accessToken are readable outside.
 */
data class DecryptOpenIDEncryptStringDTO (
    @c_2("code")
    private var code: Int = 0,
    @c_2("msg")
    private var msg: String = "",
    @c_2("openID")
    var openID: String = "",
    @c_2("accessToken")
    var accessToken: String = "",
    @c_2("expiredTime")
    private var expiredTime: Long = 0L
)
