/*
 * Singleton no-argument callback that ignores every call and simply returns Unit.
 */
package com.tencent.qqmusiclite.ui.favor

object EmptyAction5 : () -> Unit {
    override fun invoke() = Unit
}
