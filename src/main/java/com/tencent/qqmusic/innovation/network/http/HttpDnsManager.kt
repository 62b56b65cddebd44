/*
 * Resolves hostnames through an HTTP DNS endpoint, caches the answers and falls back to system
 * DNS. On a cache miss, getIp starts an asynchronous fetchDomain and answers the current call from
 * InetAddress.getAllByName, so the cache only helps later calls. The fetch callback parses the
 * body with parseDomain and stores the result in map, while queryingDomains stops a domain from
 * being fetched twice at once. Failures raise errorCount and turn fetching off once it reaches
 * MaxErrorCount. setEnableHttpFetch resets the count and reruns checkIpv6, which turns fetching
 * off on IPv6-only networks.
 */
package com.tencent.qqmusic.innovation.network.http

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.ip.IPValidator
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * HttpDNS请求domain，获取到ip数据，以提供客户端直连后端接口的效率
 */
class HttpDnsManager private constructor() {
    /**
     * 缓存管理
     */
    private val map = ConcurrentHashMap<String, DomainObject>()
    /**
     * HttpDNS接口命中异常计数器
     */
    private var errorCount = 0
    /**
     * 记录域名执行HttpDNS请求的状态
     */
    private val queryingDomains = ConcurrentHashMap<String, Boolean>()

    /**
     * HttpDnsManager是否开启，主要关注入口
     */
    private var enableHttpFetch = false

    /**
     * HttpDNS接口命中异常最大上限，默认30次
     */
    private val MaxErrorCount = 30

    companion object {
        private const val TAG = "HttpDnsManager"
        private const val DNS_SERVER = "119.29.29.29"
        private const val QUERY_TEMPLATE = "http://%s/d?dn=%s&ttl=1"
        private val domainList = listOf("api.service.example", "cgi.service.example", "metrics.service.example", "assets.service.example", "promo.partner.example")
        val instance = HttpDnsManager()

        var DOMAIN_IPV6 = "api6.service.example"
    }

    /**
     * 只解析到IPv6地址（IPv6单栈）时关闭HttpDNS
     */
    private fun checkIpv6() {
        val addresses: Array<InetAddress>
        var ipv4 = false
        var ipv6 = false
        var error: Exception? = null
        try {
            addresses = InetAddress.getAllByName(DOMAIN_IPV6)
            for (address in addresses) {
                MLog.i(TAG, address.toString())
                if (address.hostAddress?.contains(":") == true) {
                    ipv6 = true
                } else {
                    ipv4 = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            error = e
        }

        if (error != null) {
            MLog.i(TAG, error.toString())
        }

        MLog.i(TAG, "supportIpv6-$ipv6 : supportIpv4-$ipv4")
        // Returns unless the probe saw IPv6 addresses and no IPv4 ones. A failed lookup leaves
        // both flags false and also returns, so only a confirmed IPv6-only answer turns fetching
        // off.
        if (ipv4 || !ipv6) {
            return
        }
        enableHttpFetch = false
        MLog.i(TAG, "ipv6 single stack disable httpdns")
    }

    fun fetchDomain(urlDomain: String) {

        // A domain whose fetch is still in flight is skipped; a value of false, or no entry at
        // all, lets a new query start.
        if (queryingDomains.containsKey(urlDomain) && queryingDomains[urlDomain]!!) {
            return
        }
        queryingDomains[urlDomain] = true
        val strUrl = String.format(QUERY_TEMPLATE, DNS_SERVER, urlDomain)
        val request = Request.Builder().url(strUrl).get().build()
        val call = OkHttpExecutor.mClientHttpDns.newCall(request)
        call.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                queryingDomains[urlDomain] = false
                errorCount++
                if (errorCount >= MaxErrorCount) {
                    setEnableHttpFetch(false)
                }
                // After a network failure the IPv6 probe runs again, and it may turn fetching off.
                checkIpv6()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val result = response.body!!.string()
                    if (result != null && result.isNotEmpty()) {
                        val domainObject = parseDomain(urlDomain, result)
                        if (domainObject != null) {
                            map[urlDomain] = domainObject
                        }
                    }
                } catch (e: Exception) {
                    MLog.i(TAG, e.toString())
                    errorCount++
                    if (errorCount >= MaxErrorCount) {
                        setEnableHttpFetch(false)
                    }
                }
                // Cleared after both a success and a caught failure, so the next cache miss can
                // query this domain again.
                queryingDomains[urlDomain] = false
            }
        })
    }

    @Throws(UnknownHostException::class)
    fun getIp(s: String?): List<InetAddress> {

        if (s == null || s.isEmpty()) {
            throw  UnknownHostException("hostname == null")
        }

        // With fetching off, the cache is bypassed entirely.
        if (!enableHttpFetch) {
            val addresses = InetAddress.getAllByName(s)
            return listOf(*addresses)
        }

        // A literal IP address needs no HttpDNS lookup.
        if (IPValidator.getInstance().isValid(s)) {
            val addresses = InetAddress.getAllByName(s)
            return listOf(*addresses)
        }

        // A cached entry is used only while it is unexpired; otherwise a refresh starts in the
        // background and this call uses system DNS.
        if (map.containsKey(s) && !map[s]!!.isExpired()) {
            MLog.i(TAG, "domain cached hit-$s")
            return map[s]!!.ips
        } else {
            fetchDomain(s)
            val addresses = InetAddress.getAllByName(s)
            return listOf(*addresses)
        }
    }

    /**
     * 响应内容为以";"或","分隔的ip列表，最后一项为ttl（秒）
     */
    @Throws(UnknownHostException::class)
    fun parseDomain(domain: String, s: String?): DomainObject? {
        if (s == null || s.isEmpty()) {
            return null
        }
        val arrays = s.split(";", ",")
        if (arrays.size < 2) {
            return null
        }
        val addresses = mutableListOf<InetAddress>()
        for (i in 0 until arrays.size - 1) {
            addresses.add(InetAddress.getByName(arrays[i]))
        }
        val ttl = arrays[arrays.size - 1].toLong()
        val domainObject = DomainObject().domain(domain).ttl(ttl).ip(addresses[0].hostAddress).ipList(addresses)
        MLog.i(TAG, "domain:${domainObject}")
        return domainObject
    }

    fun reset() {
        // Clears cached results and in-flight markers; errorCount and enableHttpFetch keep their
        // values.
        map.clear()
        queryingDomains.clear()
    }

    fun setEnableHttpFetch(enableHttpFetch: Boolean) {
        this.enableHttpFetch = enableHttpFetch
        // Every call restarts the error budget, even one that turns fetching off.
        errorCount = 0
        checkIpv6()
    }

}
