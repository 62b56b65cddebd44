/*
 * Singleton String callback; every value passed in is discarded without effect.
 */
package com.tencent.qqmusiclite.ui.favor

object IgnoreString4 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
