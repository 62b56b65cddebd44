/*
 * Declares leveled logging by tag, with optional throwables for warnings and errors.
 */
package com.tencent.qqmusic.util

interface Logger {

    fun info(tag: String, message: String)

    fun warn(tag: String, message: String, throwable: Throwable? = null)

    fun error(tag: String, message: String, throwable: Throwable? = null)
}
