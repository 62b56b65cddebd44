package com.tencent.qqmusic.login.net.request.module.busnessmodule.login

import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.net.request.module.basemodule.BaseBody
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem
import com.tencent.qqmusic.login.net.request.module.busnessmodule.viplogin.LoginVipBody
import com.tencent.qqmusic.login.net.response.loginvipresponse.LoginVipResponseRoot
import com.tencent.qqmusiccommon.util.JsonUtil
import com.tencent.qqmusic.login.user.LocalUser

class LoginVipRequest(val user: LocalUser)  : ModuleCgiRequest() {

    override fun checkRequest() {
        val vipRequestItem = ModuleRequestItem()
        vipRequestItem.setModule("VipLogin.VipLoginInter")
        vipRequestItem.setMethod("vip_login_base")

        val loginVipBody: BaseBody =  LoginVipBody(vipRequestItem)

        // Only user types 1 and 2 fill in credentials. Any other type posts the body with comm
        // left as BaseBody set it.
        when(user.getUserType()){
            1->{
                loginVipBody.getComm().setQQ(user.getCurrQQ())
                loginVipBody.getComm().setAuthst(user.getAuthToken())
                loginVipBody.getComm().setAppid(LoginConfig.mAppid.toString())
                RLog.i("LoginVipRequest", "appid : ${LoginConfig.mAppid}")
            }
            2->{
                // Type 2 puts the WX music id in the QQ field.
                loginVipBody.getComm().setQQ(user.getWxMusicId())
                loginVipBody.getComm().setAuthst(user.getAuthToken())
                loginVipBody.getComm().setWxopenid(user.getWXOpenId())
                loginVipBody.getComm().setWxrefreshToken(user.getWXRefreshToken())
            }
        }

        // If serialization yields null, no post content is set.
        JsonUtil.toJsonString(loginVipBody)?.let {
            RLog.i("LoginVipRequest", "content : ")
            setPostContent(it)
        }

    }

    @Throws(Exception::class)
    override fun getDataObject(data: ByteArray): BaseInfo {
        RLog.i("LoginVipRequest", "getDataObject : ${String(data)}")
        val info: LoginVipResponseRoot = JsonUtil.fromJsonBytes(LoginVipResponseRoot::class.java, data)
        return info
    }


    override fun initParams() {
        super.initParams()
        // The URL is read from LoginConfig each time params are initialised.
        mUrl = LoginConfig.unifiedUrl
    }
}
