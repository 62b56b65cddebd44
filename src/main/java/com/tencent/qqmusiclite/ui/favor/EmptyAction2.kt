/*
 * Singleton no-argument callback; invoking it has no effect and returns Unit.
 */
package com.tencent.qqmusiclite.ui.favor

object EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
