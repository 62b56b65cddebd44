/*
 * Lets threads wait for the first run of a suspend block: doOnce runs its block and then opens a
 * one-shot latch, and ensureOnce blocks the calling thread until that has happened.
 */
package com.tencent.qqmusiclite.util

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 执行代码块并标记为已完成；ensureOnce 会阻塞直到首次执行结束
 */
class Once(private val name: String = "") {
    companion object {}
    private val done = AtomicBoolean(false)
    private val latch = CountDownLatch(1)
    suspend fun <T> doOnce(block: suspend () -> T): T {
        MLog.i("Once", "[$name]doOnce..")
        if (done.get()) {
            MLog.w("Once", "[$name]Already done")
        }
        return try {
            block()
        } finally {
            // This sits in finally, so ensureOnce is released even when block throws. Every doOnce
            // call still runs block; a repeat call only logs a warning.
            latch.countDown()
            done.set(true)
            MLog.i("Once", "[$name]done.")
        }
    }

    fun ensureOnce() {
        MLog.i("Once", "[$name]ensureOnce..")
        latch.await()
        MLog.i("Once", "[$name]..")
    }
}
