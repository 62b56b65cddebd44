/*
 * Wraps a response's raw bytes and hands them back as a byte array or a UTF-8 string, both empty
 * when the bytes are null.
 */
package com.tencent.qqmusiclite.network

import com.tencent.qqmusic.innovation.network.model.BaseInfo

class RawBaseInfo(private val data: ByteArray?) : BaseInfo() {
    fun bytes() = data ?: EmptyArray
    fun str() = data?.let { String(it, Charsets.UTF_8) } ?: ""

    companion object {
        private val EmptyArray = ByteArray(0)
        val Empty = RawBaseInfo(EmptyArray)
    }
}
