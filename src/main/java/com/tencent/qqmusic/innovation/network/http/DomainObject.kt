/*
 * Records one resolved host: its name, a primary IP, the full address list and a lifetime. The
 * setters return this so they can be chained. createTime is set in init, and ttl derives
 * expiredTime from it, so the object's lifetime starts when it is built. Until ttl or expiredTime
 * is set, expiredTime stays -1, and isExpired reports true.
 */
package com.tencent.qqmusic.innovation.network.http

import java.io.Serializable
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DomainObject : Serializable {
    var domain: String? = null
    var ip: String? = null
    var ttl: Long = 0
    var createTime: Long = 0
    var expiredTime: Long = 0
    var ips: List<InetAddress> = mutableListOf()
    private val ttlUnit: Int = 1000

    init {
        createTime = System.currentTimeMillis()
        expiredTime = -1
    }


    fun domain(domain: String?): DomainObject {
        this.domain = domain
        return this
    }

    fun ttl(ttl: Long): DomainObject {
        this.ttl = ttl
        // ttl is in seconds: createTime 1,000,000 with ttl 60 gives expiredTime 1,060,000 ms.
        expiredTime = createTime + ttl * ttlUnit
        return this
    }

    fun expiredTime(expiredTime: Long): DomainObject {
        this.expiredTime = expiredTime
        return this
    }

    fun ip(ip: String?): DomainObject {
        this.ip = ip
        return this
    }

    fun ipList(ips: List<InetAddress>): DomainObject {
        this.ips = ips
        return this
    }

    fun isExpired(): Boolean {
        return System.currentTimeMillis() > expiredTime
    }

    override fun toString(): String {
        val format = SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)", Locale.CHINA)
        val create = Date(createTime)
        val expired = Date(expiredTime)
        return "domain:$domain ip:$ip createTime:${format.format(create)} expiredTime:${format.format(expired)}"
    }
}
