/*
 * Calls the stored callback with the fixed value 150 on each invoke.
 */
package com.tencent.qqmusiclite.fragment.my

class Click150Lambda(private val callback: (Int) -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback(150)
    }
}
