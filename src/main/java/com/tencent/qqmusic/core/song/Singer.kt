/*
 * Singer record that is valid only with a non-negative id and a non-empty title or name.
 */
package com.tencent.qqmusic.core.song

import android.text.TextUtils

data class Singer(var id: Long? = 0L, var mid: String = "", var name: String? = "") {
    val pic: String = ""
    val tabId: String = ""
    var picMid = ""
        get() = if (field.isNotEmpty()) field else mid
    val originName: String?
        get() = name
    val followNum: Long = 0L
    val type: Int = 0
    var title: String? = null
    var uin: String? = null

    fun isValid(): Boolean {
        return id!! >= 0 && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(name))
    }
}
