/*
 * Holds the domain and path prefixes that business traffic uses, plus a replaceable filter that
 * decides per domain whether HttpDNS resolution applies. Both are vars, so callers can swap either
 * at runtime. The default filter answers false for every domain, null included.
 */
package com.tencent.qqmusic.innovation.network.http

object BusinessFilter {
    /**
     * 业务涉及的域名列表。
     * 如果您的业务不涉及这些域名，请清空此列表，接入者有自行更新此列表权限。
     * 此列表的调整请务必要跟业务拉通，请务必压测验证链路及成功率
     */
    var defaultLists = listOf<String>(
            "api.service.example/cgi-bin/musicu.fcg",
            "metrics.service.example",
            "cgi.service.example/musichall/fcgi-bin/fcg_action_ctrl",
            "assets.service.example/fcgi-bin/fcg_query_pic",
            "cgi.service.example/musichall/fcgi-bin/fcg_iphone_lua_scripts.fcg",
            "cgi.service.example/lyric/fcgi-bin/3g_lyric",
            "cgi.service.example/mv/fcgi-bin/fcg_getmvlist.fcg",
            "cgi.service.example/base/fcgi-bin/getsession",
            "promo.partner.example",
            "cgi.service.example/upgrade/fcgi-bin/fcg_unite_update",
            "cgi.service.example/3gmusic/fcgi-bin/getfav"
    )

    /**
     * 默认实现的过滤器，所有请求都不使用httpdns
     */
    var defaultBusinessFilter: IBusinessFilter = object : IBusinessFilter {
        // Always returns a non-null false, so callers never get null from this default.
        override fun executeByHttpDNS(domain: String?): Boolean? {
            return false
        }
    }
}
