/*
 * Singleton String callback that ignores its argument and does nothing.
 */
package com.tencent.qqmusiclite.ui.favor

object IgnoreString3 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
