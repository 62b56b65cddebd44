/*
 * Collects the outcome of loading an instance: error text, which bundles were loaded, request
 * durations and error codes. Anyone can read the fields, but only code in this module can set
 * them.
 */
package com.tencent.qqmusiccommon.hippy.pkg

class LoadInstanceResult {
    var errorString: String = ""
        internal set
    var hasLoadConfig: Boolean = false
        internal set

    var hasLoadLocalEntryBundle: Boolean = false
        internal set

    var hasLoadEntryBundle: Boolean = false
        internal set

    var hasLoadCommonBundle: Boolean = false
        internal set

    var requestEntryDuration: Long = 0L
        internal set

    var requestCommonDuration: Long = 0L
        internal set

    var downloadErrorCode: Int = 0
        internal set
    var downloadHttpCode: Int = 0
        internal set

    var hippyErrorCode: Int = 0
        internal set


    var bundleNotNewest: Boolean = false
        internal set
}
