/*
 * Holds process-wide login settings as mutable fields on the companion. LoginInterface setters
 * write these fields, and other code reads them directly. The companion also extends
 * SingletonHolderNoParam with the LoginConfig constructor. getUnifiedUrl maps the current host
 * type to a stat endpoint.
 */
package com.tencent.qqmusic.login.business

import com.tencent.qqmusic.login.manager.SingletonHolderNoParam

class LoginConfig {

    companion object : SingletonHolderNoParam<LoginConfig>(::LoginConfig) {
        const val TAG_PREFIX = "[Login]"

        var mAppid: Long = QQMUSIC_WTLOGIN_APPID
        var mWXAppid: String = WX_APPID_TV
        /**
         * This is internal, so code outside the module changes it through setHostType.
         */
        internal var mHostType: Int = HOST_TYPE_NORMAL
        var isGray = false
        var isSupportDB = false
        var isSupportNoNet = false
        var ct: Int = 2
        var cv: Int = 0
        /**
         * v copies cv once, when the companion initialises; later assignments to cv do not change
         * v.
         */
        var v: Int = cv
        var chid: String? = ""
        var nettype: Int = 0
        var uid: String? = ""
        var phonetype: String? = ""
        var sid: String? = ""
        var OpenUDID: String? = ""
        var OpenUDID2: String? = ""
        var mcc: String? = ""
        var mnc: String? = ""
        var os_ver: String? = ""
        var udid: String? = ""

        fun setHostType(type: Int) {
            mHostType = type
        }

        /**
         * HOST_TYPE_DEBUG and HOST_TYPE_TEST pick their own prefixes; any other value, including
         * HOST_TYPE_NORMAL, gets the production URL.
         */
        fun getUnifiedUrl() = when (mHostType) {
            HOST_TYPE_DEBUG -> UNIFIED_STAT_PREFIX_DEBUG
            HOST_TYPE_TEST -> UNIFIED_STAT_PREFIX_TEST
            else -> UNIFIED_STAT_PREFIX
        }
    }
}
