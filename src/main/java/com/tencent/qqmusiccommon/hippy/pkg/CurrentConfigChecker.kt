/*
 * Manifest visitor that checks whether a config is the one last applied to the manifest, and
 * writes true into the caller's BooleanRef on a match. The config's hash is compared with the
 * manifest's net hash or asset hash, depending on the source flags. A mismatch only logs a warning
 * and leaves bRet unchanged, so the caller's initial value stands.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.hippy.pkg.response.HippyConfigGson

/**
 * @param bRet Output
 */
class CurrentConfigChecker(
    private val fromNet: Boolean,
    private val config: HippyConfigGson,
    private val bRet: kotlin.jvm.internal.Ref.BooleanRef,
    private val fromAsset: Boolean
) : (HippyBundleManifest) -> Unit {
    override fun invoke(manifest: HippyBundleManifest) {
        // fromNet is tested first, so when both flags are true only the net hash is compared; when
        // neither is true nothing is checked or logged.
        when {
            fromNet -> {
                // Equality rests on HippyConfigGson.hashCode(): two configs with equal hashes
                // count as the same config.
                if (manifest.lastUpdatedNetHashCode == config.hashCode()) {
                    MLog.i(
                        "HippyBundleManager",
                        "[isCurrentConfig] the config is the same with net config. "
                    )
                    bRet.element = true
                } else {
                    MLog.w(
                        "HippyBundleManager",
                        "[isCurrentConfig] the config is NOT same with net config. "
                    )
                }
            }
            fromAsset -> {
                if (manifest.lastUpdatedAssetHashCode == config.hashCode()) {
                    MLog.i(
                        "HippyBundleManager",
                        "[isCurrentConfig] the config is the same with asset config. "
                    )
                    bRet.element = true
                } else {
                    MLog.w(
                        "HippyBundleManager",
                        "[isCurrentConfig] the config is NOT same with asset config. "
                    )
                }
            }
        }
    }
}
