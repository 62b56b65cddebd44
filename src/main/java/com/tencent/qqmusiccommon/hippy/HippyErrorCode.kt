package com.tencent.qqmusiccommon.hippy

/**
 * Error codes of [com.tencent.qqmusiccommon.hippy.pkg.HippyBundleException]: 40-49 mean the bundle
 * config has no usable entry (none, disabled, missing), 50-59 that its latest bundle is older than
 * expected; both are cured by fetching the config again. 60-69 are faults of one bundle instance
 * (missing, no common bundle, wrong common, empty, bad MD5, wrong version, stale), cured by
 * downloading the bundle again.
 */
object HippyErrorCode {
    @JvmStatic
    fun isConfigError(code: Int): Boolean {
        return code in 40..59
    }
}
