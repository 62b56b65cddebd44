/*
 * Wraps a String callback; invoke passes each value straight to onChange.
 */
package com.tencent.qqmusiclite.ui.favor

class ForwardString(private val onChange: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) = onChange(value)
}
