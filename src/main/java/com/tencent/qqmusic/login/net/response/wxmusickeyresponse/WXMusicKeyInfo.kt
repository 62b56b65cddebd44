package com.tencent.qqmusic.login.net.response.wxmusickeyresponse

import com.tencent.qqmusic.innovation.network.model.BaseInfo

/**
 * Answer of the WeChat login CGI: the outer code, then the login module's own code and the
 * account data under "request".
 */
class WXMusicKeyInfo : BaseInfo() {
    var code: Int = 0
    var request: Request = Request()

    class Request {
        var code: Int = 0
        var data: Data = Data()
    }

    class Data {
        var openid: String = ""
        var refresh_token: String = ""
        var unionid: String = ""
        var musicid: String = ""
        var musickey: String = ""
    }
}
