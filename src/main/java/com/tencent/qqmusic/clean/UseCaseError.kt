/*
 * Exception that carries a numeric error code alongside its message.
 */
package com.tencent.qqmusic.clean

class UseCaseError(val code: Int, msg: String) : Exception(msg)
