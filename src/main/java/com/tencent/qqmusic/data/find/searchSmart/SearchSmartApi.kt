/*
 * Builds the suggestion request body and parses raw response bytes, which may be null, into
 * strings.
 */
package com.tencent.qqmusic.data.find.searchSmart

interface SearchSmartApi {
    fun getXmlRequest(keyword: String): String
    fun parse(body: ByteArray?): List<String>
}
