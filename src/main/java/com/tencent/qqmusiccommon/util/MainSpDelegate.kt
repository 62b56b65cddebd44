/*
 * A preference delegate whose values live in the file named by SP_DEFAULT.
 */
package com.tencent.qqmusiccommon.util

class MainSpDelegate<T>(
    key: String,
    defValue: T
) : SpDelegate<T>(key, defValue) {
    override val name: String = SP_DEFAULT
}
