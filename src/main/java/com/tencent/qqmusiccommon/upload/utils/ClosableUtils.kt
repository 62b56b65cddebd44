package com.tencent.qqmusiccommon.upload.utils

import java.io.Closeable

class ClosableUtils {
    companion object {
        @JvmStatic
        fun safeClose(vararg closeables: Closeable?) {
            // Each close is caught separately, so one failing close never stops the rest from
            // closing.
            for (closeable in closeables) {
                try {
                    closeable?.close()
                } catch (e: Throwable) {
                    // failures while closing are ignored
                }
            }
        }

        @JvmStatic
        fun with(vararg closeables: Closeable?, block: () -> Unit) {
            try {
                block()
            } finally {
                // Runs even when block throws; the block's exception still propagates, while close
                // failures are swallowed.
                for (closeable in closeables) {
                    safeClose(closeable)
                }
            }
        }
    }
}

/**
 * Closes this stream or file if there is one, ignoring any failure while closing.
 */
fun Closeable?.safeClose() {
    ClosableUtils.safeClose(this)
}
