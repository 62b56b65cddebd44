/*
 * Decides per domain whether to use HttpDNS; the answer may be null.
 */
package com.tencent.qqmusic.innovation.network.http

interface IBusinessFilter {
    fun executeByHttpDNS(domain: String?): Boolean?
}
