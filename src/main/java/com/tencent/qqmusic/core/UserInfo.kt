/*
 * Immutable value pairing a nick with a logo string, compared by value.
 */
package com.tencent.qqmusic.core

data class UserInfo(val nick: String, val logo: String)
