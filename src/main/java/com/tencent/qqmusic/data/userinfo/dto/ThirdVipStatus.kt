/*
 * Holds a return code, a message and a set of status fields as one value.
 */
package com.tencent.qqmusic.data.userinfo.dto

data class ThirdVipStatus(val Ret: Int, val Msg: String, val XVip: Int, val XEnd: String, val MusicID: String, val Autopay: Int, val Status: Int, val NeedTrans: Int)
