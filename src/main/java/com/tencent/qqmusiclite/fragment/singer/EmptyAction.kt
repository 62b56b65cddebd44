/*
 * Stateless callback whose invocation has no effect, for a required handler that needs no
 * behaviour.
 */
package com.tencent.qqmusiclite.fragment.singer

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
