package com.tencent.qqmusiclite.entity

import androidx.annotation.Keep
import app.data.entity.VipInfo

/**
 * detail of user account
 */
@Keep
data class Account(
    var nickName: String,
    var avatar: String,
    val regTime: Long = 0,
    val group: Int = 0,
    var uin: String = "",
    var vipInfo: VipInfo? = null
) {
    companion object {
        /**
         * This one instance is shared, and its fields are var, so any change to it is seen by
         * every caller.
         */
        val EMPTY: Account = Account("", "")
    }

    /**
     * fix [nickName] and [avatar] value can be null, but declared as nonnull
     */
    fun checkNullSafe() {
        // The compiler treats these checks as always false because the fields are declared
        // non-null, so the warnings are suppressed to keep the check in place.
        @Suppress("USELESS_ELVIS", "SENSELESS_COMPARISON")
        if (nickName == null) {
            nickName = ""
        }
        @Suppress("USELESS_ELVIS", "SENSELESS_COMPARISON")
        if (avatar == null) {
            avatar = ""
        }
    }
}
