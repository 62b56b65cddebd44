/*
 * Handles the response to the Hippy bundle config request. onSuccess parses request.data into a
 * config and passes it to onResponseNew, which applies it through translateConfig when it differs
 * from the current one. onResponseNew then works on the local manifest: it stops if Hippy is
 * disabled or there is no common entry, and otherwise makes sure a common instance is available,
 * downloading it if needed. After that, onCommonSuccess queues updates for the other entries that
 * lack an available instance, unless a bundle is being loaded. Failures go to
 * HippyBundleManager.updateFail with a code; failed automatic config requests continue with the
 * stored manifest instead.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import com.google.gson.JsonParser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.hippy.pkg.response.HippyConfigGson

class UpdateBundleCallback(
    private val isManual: Boolean,
    private val isLoadingBundle: Boolean,
    private val onFailure: ((Int) -> Unit)?,
    private val onSuccess: () -> Unit
) : INetworkEngine.Callback {

    @Suppress("PMD.NestedBlockDepth")
    fun onCommonSuccess(
        manifest: HippyBundleManifest,
        commonInstance: HippyBundleManifest.Instance
    ) {
        MLog.i("HippyBundleManager", "[updateBundle->onCommonSuccess] isLoadingBundle: $isLoadingBundle")
        // start update all bundle
        if (!isLoadingBundle) {
            // Iterates a copy of entries, so later additions or removals to the list do not affect
            // this loop.
            manifest.entries.toList().forEach { entry ->
                val entryName = entry.name.orEmpty()
                if (entryName != "common" && entryName.isNotEmpty()) {
                    // Entries that already have an available instance for this common instance are
                    // not queued.
                    if (HippyBundleManager.findAvailableInstanceSafely(entryName, commonInstance) == null) {
                        MLog.i("HippyBundleManager", "[updateBundle->onParsed] enqueue $entryName. ")
                        HippyBundleManager.networkTaskQueue.runOrEnqueue(
                            {
                                // The check is repeated when the queued task runs, without the
                                // common instance, because the task may run after entry.delay; by
                                // then an instance may already be available.
                                if (HippyBundleManager.findAvailableInstanceSafely(entryName) == null) {
                                    // No callbacks are passed, so the outcome of each entry
                                    // download is not reported to this callback's onSuccess or
                                    // onFailure.
                                    HippyBundleManager.updateBundleInstance(
                                        entry,
                                        timeout = 15000L
                                    )
                                } else {
                                    MLog.i(
                                        "HippyBundleManager",
                                        "[updateBundle->onParsed->enqueue] $entryName is latest. skip. "
                                    )
                                }
                            },
                            delay = entry.delay
                        )
                    } else {
                        MLog.i("HippyBundleManager", "[updateBundle->onParsed] skip $entryName. ")
                    }
                }
            }
        }
        // end update all bundle
    }

    @Suppress("PMD.NestedBlockDepth")
    override fun onSuccess(resp: String) {
        try {
            val jsonElement = JsonParser.parseString(resp)
            // A missing "data" falls back to the stored manifest. Any parse error is caught below
            // and handled like a config download failure.
            if (jsonElement.asJsonObject.getAsJsonObject("request").getAsJsonObject("data") != null) {
                MLog.d(
                    "Hippy_Update",
                    jsonElement.asJsonObject.getAsJsonObject("request").getAsJsonObject("data")
                        .toString()
                )

                val config: HippyConfigGson = GsonUtils.fromJson(
                    jsonElement.asJsonObject.getAsJsonObject("request").getAsJsonObject("data"),
                    HippyConfigGson::class.java
                )
                // Any exception in this block, including a missing "request" object or data that
                // fails to convert, reaches onFailure(e).
                onResponseNew(config)
            } else {
                onResponseNew()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onFailure(e)
        }
    }

    override fun onFailure(e: Exception) {
        MLog.e("HippyBundleManager", "[updateBundle] config download error! ")
        // Automatic updates fall back to the local manifest
        if (isManual || isLoadingBundle) {
            // Manual or loading-bundle requests report code 2504 and stop here; the manifest is
            // not consulted.
            HippyBundleManager.updateFail(isManual, 2504, onFailure)
        } else {
            onResponseNew()
        }
    }

    @Suppress("PMD.NestedBlockDepth")
    fun onResponseNew(config: HippyConfigGson? = null) {
        MLog.d("hippy", config?.toString())
        if (config != null) {
            // The config is translated only when it differs from the current one, ignoring the
            // common hash; otherwise the stored manifest stays as it is.
            if (!HippyBundleManager.isCurrentConfig(config, ignoreCommonHash = true)) {
                HippyBundleManager.translateConfig(config, fromNet = true)
            }
        }
        // All remaining work runs inside this lambda, and return@useLocalManifest exits only the
        // lambda.
        HippyBundleManager.useLocalManifest { manifest ->
            if (manifest.disableHippy) {
                MLog.e("HippyBundleManager", "[updateBundle->onParsed] disableHippy == true! ")
                // Each failure path in this method preloads the instance pool before reporting its
                // code.
                HippyManager.getInstance().preloadHippyInstancePool()
                HippyBundleManager.updateFail(isManual, 2405, onFailure, 41)
                return@useLocalManifest
            }
            val commonEntry = manifest.entry("common")
            if (commonEntry == null) {
                MLog.i("HippyBundleManager", "[updateBundle->onParsed] commonEntry == null! ")
                HippyManager.getInstance().preloadHippyInstancePool()
                HippyBundleManager.updateFail(isManual, 2404, onFailure, 40)
            } else {
                // start update common bundle
                HippyBundleManager.findAvailableCommonInstanceSafely()?.let { commonInstance ->
                    MLog.i("HippyBundleManager", "[updateBundle->onParsed] skip COMMON. ")
                    // When a common instance is already available, the download is skipped. Entry
                    // updates are scheduled first, and then success is reported.
                    onCommonSuccess(manifest, commonInstance)
                    HippyBundleManager.updateSuccess(isManual, onSuccess)
                } ?: run {
                    // Otherwise the common bundle is downloaded with a 15000 ms timeout. On
                    // success, the same two steps run with the downloaded instance.
                    HippyBundleManager.updateBundleInstance(
                        commonEntry,
                        onSuccess = { instance: HippyBundleManifest.Instance, task: HttpDownloadTask? ->
                            onCommonSuccess(manifest, instance)
                            HippyBundleManager.updateSuccess(isManual, onSuccess)
                        },
                        onFail = { messageOrErrorCode: Int?, task: HttpDownloadTask? ->
                            MLog.e("HippyBundleManager", "[updatePackage->onParsed->updateBundleInstance] fail! ")
                            HippyManager.getInstance().preloadHippyInstancePool()
                            if (messageOrErrorCode != null) {
                                HippyBundleManager.updateFail(
                                    isManual,
                                    2402,
                                    onFailure,
                                    messageOrErrorCode
                                )
                            } else {
                                when (task?.errorType) {
                                    4 -> {
                                        HippyBundleManager.updateFail(
                                            isManual,
                                            2403,
                                            onFailure,
                                            46
                                        )
                                    }

                                    else -> {
                                        HippyBundleManager.updateFail(
                                            isManual,
                                            2402,
                                            onFailure,
                                            45
                                        )
                                    }
                                }
                            }
                        },
                        timeout = 15000L
                    )
                }
                // end update common bundle
            }
        }
    }
}
