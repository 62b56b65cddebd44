/*
 * Event naming the Hippy page entry whose hybrid activity should finish.
 */
package com.tencent.qqmusiccommon.hybrid

data class HybridViewCloseEvent (
    val hippyPageEntry: String?
)
