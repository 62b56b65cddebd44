/*
 * Base listener that every use case callback must extend to receive failures.
 */
package com.tencent.qqmusic.clean

interface UseCaseCallback {
    fun onError(err: Throwable)
}
