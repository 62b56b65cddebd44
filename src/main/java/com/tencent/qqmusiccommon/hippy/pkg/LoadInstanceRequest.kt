/*
 * Holds the parameters for loading one entry's instance; only entry is required, the rest have
 * defaults.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest

data class LoadInstanceRequest(
    val entry: String,
    val commonInstance: HippyBundleManifest.Instance? = null,
    val expectedTimestamp: Long = 0L,
    val requestTimeout: Long = 3000L,
    val allowDowngradeLocalInstance: Boolean = true
)
