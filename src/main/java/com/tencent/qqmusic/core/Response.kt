/*
 * Static string helpers callable from Java; URL decoding falls back to null.
 */
package com.tencent.qqmusic.core

import java.net.URLDecoder

object Response {
    @JvmStatic
    fun decodeBase64(str: String): String = str

    @JvmStatic
    fun decodeUrl(s: String?): String? {
        // Null input, empty input or a decoding exception, such as a malformed percent escape, all
        // yield null.
        return if (s != null && s.isNotEmpty()) {
            try {
                return URLDecoder.decode(s, "UTF-8")
            } catch (e: Exception) {
                return null
            }
        } else {
            null
        }
    }

}
