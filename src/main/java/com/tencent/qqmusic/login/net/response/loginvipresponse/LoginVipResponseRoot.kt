package com.tencent.qqmusic.login.net.response.loginvipresponse

import com.tencent.qqmusic.innovation.network.model.BaseInfo

/**
 * Answer of the VIP login CGI; code 0 is success.
 */
class LoginVipResponseRoot : BaseInfo() {
    var code: Int = 0
}
