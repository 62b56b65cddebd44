/*
 * Applies a parsed bundle config to a manifest as either the network or the asset source. It first
 * records the disable flag and the config hash for that source. Next it prunes entries that the
 * config no longer lists. Then it creates or refreshes one entry and one instance per config item,
 * storing the instance in the slot for that source. When neither flag is set, nothing is recorded
 * or pruned, and the built instances are not stored, though missing entries are still created.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.hippy.pkg.response.HippyConfigGson

class TranslateConfigAction(
    private val fromNet: Boolean,
    private val config: HippyConfigGson,
    private val fromAsset: Boolean
) : (HippyBundleManifest) -> Unit {

    override fun invoke(manifest: HippyBundleManifest) {
        if (fromNet) {
            // Any non-zero disableHippy value disables Hippy; only a network config can change
            // this flag.
            manifest.disableHippy = config.disableHippy != 0
            manifest.lastUpdatedNetHashCode = config.hashCode()
        } else if (fromAsset) {
            manifest.lastUpdatedAssetHashCode = config.hashCode()
        }
        val configs = config.list
        // The "common" item's bundleMD5 is copied into every instance built below as commonMD5, or
        // null if the config has no common item.
        val commonConfig = config.entry("common")
        run {
            // The loop uses a manual index because entries are removed while walking. Each removal
            // skips index++, so the element that shifts into the freed slot is read next: with [a,
            // b, c], removing b puts c at index 1, and c is checked on the next pass.
            var index = 0
            while (index < manifest.entries.size) {
                val entry = manifest.entries[index]
                // Null slots in entries are skipped and left in place.
                if (entry != null) {
                    // Entries are matched to config items by name; a null list leaves every entry
                    // unmatched.
                    val gsonConfig = configs?.firstOrNull { it.entry == entry.name }
                    if (gsonConfig == null) {
                        when {
                            fromNet -> {
                                // For a network config, the local file is deleted first in either
                                // case. An entry that still has asset bytes survives with only its
                                // asset instance; otherwise the whole entry is dropped.
                                entry.localInstance?.deleteLocalFile()
                                if (entry.assetInstance?.bytes != null) {
                                    MLog.w("HippyBundleManager", "[translateConfig->fromNet] remove non-asset instances: ${entry.name}")
                                    entry.netInstance = null
                                    entry.localInstance = null
                                } else {
                                    MLog.w("HippyBundleManager", "[translateConfig->fromNet] remove entry: ${entry.name}")
                                    manifest.entries.remove(entry)
                                    continue
                                }
                            }

                            fromAsset -> {
                                MLog.w("HippyBundleManager", "[translateConfig->fromAsset] remove asset instances: ${entry.name}")
                                // For an asset config, the asset instance is always dropped, and
                                // the entry survives only if a net or local instance remains.
                                entry.assetInstance = null
                                if (entry.netInstance != null || entry.localInstance != null) {
                                    MLog.w("HippyBundleManager", "[translateConfig->fromAsset] other instance is not null: ${entry.name}")
                                } else {
                                    MLog.w("HippyBundleManager", "[translateConfig->fromAsset] remove entry: ${entry.name}")
                                    manifest.entries.remove(entry)
                                    continue
                                }
                            }
                        }
                    }
                }
                index++
            }
        }
        config.list?.forEach {
            val entryName = it.entry
            // An existing entry with the same name is reused. Otherwise a new one is appended,
            // after the pruning loop, so it is never pruned in this call.
            val entry = manifest.entry(entryName)
                ?: HippyBundleManifest.Entry().apply {
                    name = it.entry
                    manifest.entries.add(this)
                }
            // The config value is scaled by 1000, so 3 becomes 3000; this is the value later
            // passed as the queue delay in UpdateBundleCallback.
            entry.delay = it.delay * 1000
            // A fresh instance replaces the previous net or asset instance wholesale, and
            // localInstance is not touched here.
            val instance = HippyBundleManifest.Instance().apply {
                name = it.entry
                netUrl = it.bundleUrl
                md5 = it.bundleMD5
                fallbackUrl = it.h5Url
                commonMD5 = commonConfig?.bundleMD5
                isAsset = fromAsset
                clientVersion = it.androidClientVersion()
                timestamp = it.timestamp
                forceUpdate = it.forceUpdate
            }
            // fromAsset is checked first, so if both flags were true the instance would go to the
            // asset slot.
            if (fromAsset) {
                entry.assetInstance = instance
            } else if (fromNet) {
                entry.netInstance = instance
            }
        }
    }
}
