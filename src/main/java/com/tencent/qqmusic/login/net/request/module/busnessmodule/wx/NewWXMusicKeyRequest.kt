/*
 * Builds a WeChat login request that asks the login server for a music key, then parses the answer
 * into WXMusicKeyInfo. checkRequest packs every constructor argument into one module item, wraps
 * it in a WXMusiceKeyBody and sets the JSON as the POST content. initParams sets both the HTTP and
 * WNS addresses, and getDataObject decodes the reply.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.wx

import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem
import com.tencent.qqmusic.login.net.response.wxmusickeyresponse.WXMusicKeyInfo

class NewWXMusicKeyRequest(
    val code : String? = "",
    val openid: String? = "",
    val str_musicid: String? = "",
    val musickey: String? = "",
    val refresh_token: String? = "",
    val unionid: String? = "",
    val onlyNeedAccessToken: Int,
    val forceRefreshToken: Int,
    val strAppid: String,
) : ModuleCgiRequest() {


    override fun getCid(): String? {
        return "NewWXMusiceKeyRequest"
    }

    override fun checkRequest() {

        // Each constructor value is added under a property of the same name. The string fields
        // default to empty strings when the caller omits them.
        val request = ModuleRequestItem().apply{
            setModule("tme_music.Login.LoginServer")
            setMethod("Login")
            addProperty("code",code)
            addProperty("openid",openid)
            addProperty("str_musicid", str_musicid)
            addProperty("musickey", musickey)
            addProperty("refresh_token",refresh_token)
            addProperty("unionid",unionid)
            addProperty("onlyNeedAccessToken",onlyNeedAccessToken)
            addProperty("forceRefreshToken", forceRefreshToken)
            addProperty("strAppid", strAppid)

        }
        val requestbody = WXMusiceKeyBody(request)
        var content: String? = null
        // A serialisation failure is only logged, and the post content is then left unset.
        try {
            content = GsonUtils.toJson(requestbody)
            RLog.d("NewWXMusiceKeyRequest","content : ")
        }catch (e: Exception){
            RLog.e("NewWXMusiceKeyRequest"," E : $e")
        }
        if (content != null){
            setPostContent(content)
        }


    }

    override fun getDataObject(data: ByteArray?): BaseInfo {
        // A null byte array, or a null parse result at the return, throws a NullPointerException
        // instead of returning a value.
        RLog.d("NewWXMusiceKeyRequest","getDataObject : ${String(data!!)}")
        val info = GsonUtils.fromJson<WXMusicKeyInfo>(data, WXMusicKeyInfo::class.java)
        return info!!
    }

    override fun initParams() {
        super.initParams()
        mUrl =  "https://api.example/cgi-bin/musicu.fcg"
        mWnsUrl = "https://api.example/cgi-bin/musicu.fcg"
    }
}
