/*
 * Binds a String callback to a fixed text, calling onClick(text) whenever invoked.
 */
package com.tencent.qqmusiclite.ui.favor

class ClickHintAction(private val onClick: (String) -> Unit, private val text: String) : () -> Unit {
    override fun invoke() = onClick(text)
}
