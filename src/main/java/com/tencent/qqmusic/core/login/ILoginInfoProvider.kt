/*
 * Contract that exposes the current login's type, id and token values.
 */
package com.tencent.qqmusic.core.login

/**
 * login info provider
 */
interface ILoginInfoProvider {
    val loginType: Int

    val id: String

    val token: String
}
