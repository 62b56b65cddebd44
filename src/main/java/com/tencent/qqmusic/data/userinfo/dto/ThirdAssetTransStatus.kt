/*
 * Holds a transfer status number, which defaults to 0, together with its message text.
 */
package com.tencent.qqmusic.data.userinfo.dto

data class ThirdAssetTransStatus(val stat: Int = 0, val msg: String)
