/*
 * Immutable value holding a qq string and its token string.
 */
package com.tencent.qqmusic.core

data class WTLoginToken(val qq: String, val token: String)
