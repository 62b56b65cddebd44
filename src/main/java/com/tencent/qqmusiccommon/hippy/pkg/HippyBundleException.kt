/*
 * Exception whose message reports the given name and integer code.
 */
package com.tencent.qqmusiccommon.hippy.pkg

class HippyBundleException(val name: String, val code: Int) : Exception() {
    override val message: String
        get() {
            // For name "a" and code 3, this gives "Name: a, Code: 3".
            return "Name: $name, Code: $code"
        }
}
