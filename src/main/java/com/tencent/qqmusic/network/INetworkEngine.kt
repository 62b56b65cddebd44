/*
 * Declares the contract for network engines: blocking get and post calls that return the body as a
 * string, a post that reports through Callback instead, and byte-array and legacy posts.
 */
package com.tencent.qqmusic.network

import java.io.IOException

interface INetworkEngine {
    interface Callback {
        fun onSuccess(response: String)
        fun onFailure(exception: Exception)
    }

    enum class Mode {
        Encrypt,
        Clear,
        Auto
    }

    @Throws(OfflineModeException::class, InterruptedException::class)
    fun get(url: String, tag: String): String

    fun post(url: String, body: String, contentType: String, tag: String, method: Mode): String

    fun post(url: String, body: String, contentType: String, tag: String, callback: Callback)

    @Throws(OfflineModeException::class, InterruptedException::class)
    fun postContentByteArray(url: String, tag: String, body: ByteArray, contentType: String, customHeader: Map<String, String>? = null): String

    @Throws(OfflineModeException::class, InterruptedException::class)
    fun postLegacy(url: String, tag: String, body: String, contentType: String): String

    /**
     * Extends IOException, so handlers that catch IOException also catch it.
     */
    class OfflineModeException: IOException()
}
