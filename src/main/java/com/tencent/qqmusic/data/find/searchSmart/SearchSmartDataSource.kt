/*
 * Abstracts the two suggestion lookups; only smartBox declares IOException, which Java callers
 * must catch.
 */
package com.tencent.qqmusic.data.find.searchSmart

import com.tencent.qqmusic.data.find.dto.SmartBoxItem
import java.io.IOException

interface SearchSmartDataSource {
    fun searchSmart(keyword: String): List<String>

    @Throws(IOException::class)
    fun smartBox(keyword: String): List<SmartBoxItem>
}
