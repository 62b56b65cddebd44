/*
 * Value holder for a QR code timestamp, nonce and signature, defaulting to empty values.
 */
package com.tencent.qqmusic.repo.login.wx

data class QrCodeParam(
    val timestamp: Long = 0L,
    val nonceStr: String = "",
    val signature: String = ""
)
