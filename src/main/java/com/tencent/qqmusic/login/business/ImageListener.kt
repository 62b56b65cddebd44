package com.tencent.qqmusic.login.business

/**
 * Receives the QR code of a QR-code login, or the error that stopped it.
 */
interface ImageListener {
    fun onShowCode(code: ByteArray?, qrSig: Long, expire: Long)

    fun onError(ret: Int, msg: String)
}
