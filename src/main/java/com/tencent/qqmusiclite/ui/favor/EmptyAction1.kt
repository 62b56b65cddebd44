/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.tencent.qqmusiclite.ui.favor

object EmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
