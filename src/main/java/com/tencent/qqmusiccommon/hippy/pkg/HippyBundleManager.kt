/*
 * Keeps Hippy script bundles in a local manifest, which is saved as a marshalled Parcel under the
 * app's files directory, built from an asset config and refreshed from a remote config request.
 * applicationStart loads that manifest, merges the asset config, checks that the common bundle
 * verifies and schedules a delayed remote update. findAvailableInstance picks between the asset
 * copy and the downloaded copy of a bundle and verifies each one. loadInstance chains a config
 * refresh, a common download and an entry download when that check fails. All manifest access goes
 * through localManifestLock, and concurrent downloads of one instance share a single
 * HttpDownloadTask through updateBundleTasks.
 */
package com.tencent.qqmusiccommon.hippy.pkg

import android.os.Parcel
import android.widget.Toast

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.file.MD5
import com.tencent.qqmusiccommon.HttpDownloadTask
import com.tencent.qqmusiccommon.NetworkTaskQueue
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.hippy.HippyErrorCode
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusiccommon.hippy.pkg.response.HippyConfigGson
import com.tencent.qqmusiccommon.hippy.utils.HippyConverter
import com.tencent.qqmusiccommon.hippy.utils.YoungPlan
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.FileUtil
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.bg
import com.tencent.qqmusiccommon.util.isDebug
import com.tencent.qqmusiccommon.util.ui

import app.di.UseCaseProvider

import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref

object HippyBundleManager {
    const val TAG = "HippyBundleManager"

    const val CLIENT_MIN_VERSION = 9100000

    internal const val ASSET_CONFIG_ROOT = "hippy"
    /**
     * Path inside the APK assets, read by getAssetConfig and parsed as JSON.
     */
    private val ASSET_CONFIG_FILE_NAME = "${ASSET_CONFIG_ROOT}${File.separator}config.qmf"

    internal const val COMMON = "common"

    /**
     * Computed once when the object is initialised, so UtilContext.getApp() must already return
     * the application by the first access to this object.
     */
    private val LOCAL_MANIFEST_FILE = File(localRootFolder(), "manifest")

    /**
     * In-memory manifest, null until loadLocalManifest reads it or translateConfig creates an
     * empty one; every read and write of it is done while holding localManifestLock.
     */
    private var localManifest: HippyBundleManifest? = null

    private val localManifestLock = ReentrantLock()

    /**
     * Lifecycle state starting at 1000. applicationStart only proceeds from 1000 and moves it to
     * 1001, then to 1200 on success or to 1404/1405 on failure; updateSuccess also sets 1200.
     */
    private val mState = AtomicInteger(1000)

    // Pending download callbacks, keyed by the instance being downloaded
    internal val updateBundleTasks = HashMap<HippyBundleManifest.Instance, ArrayList<Pair<((HippyBundleManifest.Instance, HttpDownloadTask?) -> Unit)?, ((Int, HttpDownloadTask?) -> Unit)?>>>()

    /**
     * Every access to updateBundleTasks shown here takes the write lock, so the read side is never
     * used.
     */
    internal val updateBundleTasksLock = ReentrantReadWriteLock()

    /**
     * Holds deferred work: updateBundle retries when offline and the background instance updates
     * scheduled from verifyInstance; it is started by onCreate at the end of applicationStart.
     */
    internal val networkTaskQueue = NetworkTaskQueue()

    /**
     * Wait before the first background update after a successful start; the shorter error delay
     * applies when the common bundle could not be verified.
     */
    private const val UPDATE_PACKAGE_DELAY = 5 * 1000L
    private const val UPDATE_PACKAGE_DELAY_ERROR = 2 * 1000L

    //hippy Bundle moduleName
    var HIPPY_MODULE = "music.HippyServer.HippyBundle"

    //hippy GetBundle methodName
    var HIPPY_GET_BUNDLE = "get_bundle"

    fun applicationStart() {
        // Makes startup one-shot: a second call, or a call after any state change, logs and
        // returns.
        if (mState.get() != 1000) {
            MLog.e(TAG, "[applicationStart] state error, skip. ")
            return
        }

        setState(1001)

        // The file manifest must be loaded first so the fast-mode comparison in
        // translateAssetConfig can see what is already stored.
        loadLocalManifest()

        var loadDone = false

        translateAssetConfig()

        try {
            // A common bundle that verifies here means the app can run bundles without waiting for
            // the network.
            findAvailableCommonInstance()
            loadDone = true
            MLog.i(TAG, "[applicationStart] find common bundle SUCCESS! ")
        } catch (error: HippyBundleException) {
            MLog.w(TAG, "[applicationStart] find common bundle failed. Code: ${error.code}. ")
            // The state records whether the failure was a config error (1404) or any other
            // verification error (1405).
            if (HippyErrorCode.isConfigError(error.code)) {
                setState(1404)
            } else {
                setState(1405)
            }
        }

        if (loadDone) {
            bg {
                YoungPlan.scanner()
            }
        }

        // Runs updateBundle with default arguments (no toast, no careForceUpdate), so if the
        // network is down that call re-queues itself on networkTaskQueue.
        JobDispatcher.doOnBackgroundDelay(Runnable {
            updateBundle()
        }, if (loadDone) UPDATE_PACKAGE_DELAY else UPDATE_PACKAGE_DELAY_ERROR)

        if (loadDone) {
            setState(1200)
        }

        networkTaskQueue.onCreate()
    }

    /**
     * Builds a new File from filesDir on each call; nothing is cached.
     */
    fun localRootFolder(): File = File("${UtilContext.getApp().filesDir}/hippy-bundles")

    @Throws(HippyBundleException::class)
    fun findAvailableCommonInstance(): HippyBundleManifest.Instance {
        return findAvailableInstance(COMMON)
    }

    /**
     * Swallows any Throwable, including non-HippyBundleException errors, and returns null.
     */
    fun findAvailableCommonInstanceSafely(): HippyBundleManifest.Instance? = try {
        findAvailableCommonInstance()
    } catch (ignore: Throwable) {
        null
    }

    //common包对降级差错逻辑有特别处理：如果降级失败，会把directUseLocalInstance设为true，强制使用当前包
    @Throws(HippyBundleException::class)
    fun findAvailableCommonInstanceWithDowngrade(): HippyBundleManifest.Instance = try {
        findAvailableCommonInstance()
    } catch (t: Throwable) {
        MLog.e(TAG, "[findAvailableCommonInstanceWithDowngrade] fail when not downgrading: ", t)
        MLog.w(TAG, "[findAvailableCommonInstanceWithDowngrade] directUseLocalInstance = true")
        // The retry skips the latest-instance comparison and the expectedTimestamp check, but
        // version, common linkage, bytes and MD5 are still verified, so it can still throw.
        findAvailableInstance(COMMON, null, 0, directUseLocalInstance = true)
    }

    @Suppress("LocalVariableName")
    @Throws(HippyBundleException::class)
    fun findAvailableInstance(
        name: String,
        commonInstance: HippyBundleManifest.Instance? = null,
        expectedTimestamp: Long = 0,
        directUseLocalInstance: Boolean = false,
        loadInstanceResult: LoadInstanceResult? = null,
        careForceUpdate: Boolean = false//强制是否强制更新
    ): HippyBundleManifest.Instance {
        // For a non-common bundle, the caller's commonInstance is reused only when its MD5 and
        // timestamp equal the manifest's latest available common instance. Otherwise common is
        // resolved recursively, and that call throws if no common bundle verifies. The common
        // bundle itself needs no common.
        val current_common = if (name != COMMON) {
            var can = false
            if (commonInstance != null) {
                var common: HippyBundleManifest.Instance? = null
                useLocalManifest { manifest ->
                    common = manifest.entry(COMMON)?.getAvailableLatestInstance()
                }
                can = commonInstance.md5 == common?.md5 && commonInstance.timestamp == common?.timestamp
            }
            if (can) commonInstance else findAvailableInstance(COMMON, directUseLocalInstance = directUseLocalInstance)
        } else {
            null
        }
        var inBlacklist: Boolean? = null
        var entry: HippyBundleManifest.Entry? = null

        useLocalManifest { manifest ->
            inBlacklist = manifest.disableHippy
            entry = manifest.entry(name)
        }
        // Once the manifest action runs, inBlacklist is assigned, so both values being null means
        // useLocalManifest found no manifest even after reloading and translating the asset
        // config.
        if (inBlacklist == null && entry == null) {
            throw HippyBundleException(name, 40)
        }
        if (inBlacklist == true) {
            throw HippyBundleException(name, 41)
        }
        if (entry == null) {
            throw HippyBundleException(name, 42)
        }

        // Latest available timestamp from the config, forced to 0 in direct mode or when the entry
        // has no available instance.
        val timestamp = if (directUseLocalInstance) 0L else entry?.getAvailableLatestInstance()?.timestamp
            ?: 0L

        // Example: expectedTimestamp 200 with latest available 150 throws 50 before any instance
        // is checked; an expectedTimestamp of 0 disables this check.
        if (!directUseLocalInstance && expectedTimestamp > 0 && timestamp < expectedTimestamp) {
            throw HippyBundleException(name, 50)
        }
        var firstInstance: HippyBundleManifest.Instance? = null
        var secondInstance: HippyBundleManifest.Instance? = null
        entry?.apply {
            // Orders candidates newest first. With asset 100 and local 120 the local copy is tried
            // first; on equal timestamps local also goes first because the test is strictly
            // greater.
            val assetTimestamp = assetInstance?.timestamp ?: 0L
            val localTimestamp = localInstance?.timestamp ?: 0L
            firstInstance = if (assetTimestamp > localTimestamp) assetInstance else localInstance
            secondInstance = if (assetTimestamp > localTimestamp) localInstance else assetInstance
        }
        val instances = arrayOf(firstInstance, secondInstance)

        // Keeps the first failure code, so the preferred candidate's error wins: if the first
        // fails with 65 and the second with 63, 65 is thrown.
        var lastErrorCode: Int = 0
        for ((index, instance) in instances.withIndex()) {
            try {
                if (instance == null) {
                    MLog.i(TAG, "[findAvailableInstance] ${entry?.name ?: ""}, ${if (index == 0) "local" else "asset"} instance is null. ")
                } else {
                    val py = verifyInstance(name, instance, current_common, entry, directUseLocalInstance, careForceUpdate)
                    MLog.i(TAG, "[findAvailableInstance] check ${instance.name}${if (instance.isAsset) "(FROM ASSET)" else ""} success! timestamp: ${instance.timestamp}, md5: ${instance.md5}, directUseLocalInstance: $directUseLocalInstance ,careForceUpdate: $careForceUpdate"
                            + " ,isNewest:"
                            + py)
                    // verifyInstance returns false only when it accepted an outdated instance and
                    // queued a background update, which the result reports as bundleNotNewest.
                    loadInstanceResult?.bundleNotNewest = !py
                    return instance
                }
            } catch (error: HippyBundleException) {
                if (instance != null) {
                    MLog.w(TAG, "[findAvailableInstance] check ${instance.name}${if (instance.isAsset) "(FROM ASSET)" else ""} failed: ${error.code} ")
                }
                lastErrorCode = if (lastErrorCode == 0) error.code else lastErrorCode
            }
        }
        // Reached when every candidate failed or both were null; with no recorded code the error
        // is 40.
        throw HippyBundleException(name, if (lastErrorCode == 0) 40 else lastErrorCode)
    }

    fun findAvailableInstanceSafely(
        name: String,
        commonInstance: HippyBundleManifest.Instance? = null,
        expectedTimestamp: Long = 0,
        directUseLocalInstance: Boolean = false
    ): HippyBundleManifest.Instance? = try {
        findAvailableInstance(name, commonInstance, expectedTimestamp, directUseLocalInstance)
    } catch (ingore: Throwable) {
        null
    }

    fun getLatestDowngradeUrl(entry: String): String? {
        // If useLocalManifest never runs the action, the initial element value is returned
        // unchanged; otherwise the result is the config latest instance's fallbackUrl, which is
        // null for a missing entry or instance.
        val url = Ref.ObjectRef<String?>()
        url.element = ""
        useLocalManifest { manifest ->
            url.element = manifest.entry(entry)?.getConfigLatestInstance()?.fallbackUrl
        }
        return url.element
    }

    fun hasEntry(entry: String): Boolean {
        // Stays false when no manifest could be obtained.
        val hasEntry = Ref.BooleanRef()
        useLocalManifest {
            hasEntry.element = it.entry(entry) != null
        }
        return hasEntry.element
    }

    fun loadInstance(
        request: LoadInstanceRequest,
        onStartUpdate: (() -> Unit)? = null,
        onSuccess: ((HippyBundleManifest.Instance, LoadInstanceResult) -> Unit)? = null,
        onFail: ((LoadInstanceResult) -> Unit)? = null
    ) {
        MLog.d(TAG, "[loadInstance] start. ")
        // Set only on the non-config error path, when common itself failed or the entry's
        // commonMD5 did not match (63); loadWithManifest then downloads common before the entry.
        val needUpdateCommon = Ref.BooleanRef()
        val result = LoadInstanceResult()

        // Last resort that loads in direct mode and ignores expectedTimestamp and newer config
        // instances; its result callbacks are posted to the UI thread.
        val loadLocalEntry: () -> Unit = {
            try {
                val instance = findAvailableInstance(request.entry, request.commonInstance, 0, true, result, false)
                if (onSuccess != null) {
                    ui { onSuccess(instance, result) }
                }
            } catch (error: HippyBundleException) {
                MLog.w(TAG, "[loadInstance] load local entry failed. Code: ${error.code} ")
                if (onFail != null) {
                    ui { onFail(result) }
                }
            }
        }

        // The local fallback is used only when the entry has no fallback URL; if it has one,
        // onFail is reported straight away instead.
        val tryDowngrading: () -> Unit = {
            if (getLatestDowngradeUrl(request.entry).isNullOrEmpty()) {
                loadLocalEntry()
            } else if (onFail != null) {
                ui { onFail(result) }
            }
        }

        // Downloads the entry's latest available instance, then re-runs the full check with
        // expectedTimestamp and careForceUpdate. Any download or verification failure leads to
        // tryDowngrading.
        val loadEntry: () -> Unit = {
            var targetEntry: HippyBundleManifest.Entry? = null
            useLocalManifest { manifest ->
                targetEntry = manifest.entry(request.entry)
            }
            val entry = targetEntry
            if (entry == null) {
                tryDowngrading()
            } else {
                updateBundleInstance(entry, request.expectedTimestamp, { _, _ ->
                    try {
                        val instance = findAvailableInstance(request.entry, request.commonInstance, request.expectedTimestamp, false, result, true)
                        if (onSuccess != null) {
                            ui { onSuccess(instance, result) }
                        }
                    } catch (error: HippyBundleException) {
                        tryDowngrading()
                    }
                }, { _, _ ->
                    tryDowngrading()
                })
            }
        }

        // Common must be downloaded and recorded first, because the entry check compares against
        // the manifest's latest common instance.
        val loadCommon: () -> Unit = {
            var commonEntry: HippyBundleManifest.Entry? = null
            useLocalManifest { manifest ->
                commonEntry = manifest.entry(COMMON)
            }
            val entry = commonEntry
            if (entry == null) {
                tryDowngrading()
            } else {
                updateBundleInstance(entry, 0, { _, _ ->
                    loadEntry()
                }, { _, _ ->
                    tryDowngrading()
                })
            }
        }

        val loadWithManifest: () -> Unit = {
            if (needUpdateCommon.element) {
                loadCommon()
            } else {
                loadEntry()
            }
        }

        try {
            // First attempt uses the manifest as it is, with the caller's expected timestamp and
            // careForceUpdate enabled.
            val instance = findAvailableInstance(request.entry, request.commonInstance, request.expectedTimestamp, false, result, true)
            MLog.i(TAG, "[loadInstance] find active instance done. Timestamp: ${instance.timestamp}, MD5: ${instance.md5}")
            if (onSuccess != null) {
                ui { onSuccess(instance, result) }
            }
        } catch (error: HippyBundleException) {
            MLog.w(TAG, "[loadInstance] direct load error. Entry: ${error.name}, Code: ${error.code} ")
            // A config error triggers a remote config refresh. needUpdateCommon is still false on
            // this path, so the follow-up goes straight to loadEntry.
            if (HippyErrorCode.isConfigError(error.code)) {
                if (onStartUpdate != null) {
                    ui { onStartUpdate() }
                }
                result.hasLoadConfig = true
                updateBundle(false, true, {
                    loadWithManifest()
                }, { code ->
                    MLog.w(TAG, "[loadInstance] update config failed. Entry: ${error.name}, Code: $code ")
                    tryDowngrading()
                })
            } else {
                // The common bundle itself or its version does not match
                if (error.name == COMMON || error.code == 63) {
                    // Read later by loadWithManifest, which then routes through loadCommon.
                    needUpdateCommon.element = true
                }
                MLog.i(TAG, "[loadInstance] load with manifest without updating. ")
                loadWithManifest()
            }
        }
    }

    fun updateBundle(
        showToast: Boolean = false,
        careForceUpdate: Boolean = false,
        onSuccess: (() -> Unit)? = null,
        onFail: ((Int) -> Unit)? = null
    ) {
        // updateFail passes its default errorCode of 0 to onFail here, while the toast, if shown,
        // reports 2502.
        if (!ApnManager.isNetworkAvailable()) {
            MLog.e(TAG, "[updateBundle] network unavailable! ")
            updateFail(showToast, 2502, onFail)
            // Only a silent, non-forced call re-queues itself. The queued call uses default
            // arguments, so it can keep re-queuing while the device stays offline.
            if (!showToast && !careForceUpdate) {
                networkTaskQueue.runOrEnqueue({ updateBundle() }, 2000L)
            }
            return
        }
        // The config request blocks, so it runs in the background; a failed request reports 2502.
        bg {
            val config = try {
                UseCaseProvider.cgiFetcher.request<HippyConfigGson>(
                    HIPPY_MODULE,
                    HIPPY_GET_BUNDLE,
                    "param" to "",
                    "app_id" to 4,
                    "project_id" to 30,
                    "client_type" to "11",
                    "client_version" to "1.3.6"
                )
            } catch (e: Exception) {
                MLog.e(TAG, "[updateBundle] config request failed. ", e)
                // As in the offline case, onFail receives 0 and only the toast carries 2502.
                updateFail(showToast, 2502, onFail)
                return@bg
            }
            // The manifest is rewritten only when the fetched config differs from the stored one.
            if (!isCurrentConfig(config, careForceUpdate = careForceUpdate)) {
                translateConfig(config, careForceUpdate = careForceUpdate)
            }
            // Success is reported even when the config was already current and nothing was
            // translated.
            updateSuccess(showToast, onSuccess)
        }
    }

    @Throws(HippyBundleException::class)
    internal fun updateBundleInstance(
        entry: HippyBundleManifest.Entry,
        expectedTimestamp: Long = 0,
        onSuccess: ((HippyBundleManifest.Instance, HttpDownloadTask?) -> Unit)? = null,
        onFail: ((Int, HttpDownloadTask?) -> Unit)? = null,
        timeout: Long = 3000L
    ) {
        // Only the latest available instance is downloaded, and only if it has a netUrl; otherwise
        // the call ends at the param error below with code 40.
        val latestInstance = entry.getAvailableLatestInstance()
        var url = latestInstance?.netUrl
        if (latestInstance != null && url != null) {
            // Version and timestamp failures call onFail synchronously with a null task, and no
            // download starts.
            if (!latestInstance.versionMatch()) {
                MLog.e(TAG, "[updateBundleInstance] version error! entry: ${entry.name}")
                onFail?.invoke(40, null)
                return
            }
            if (latestInstance.timestamp < expectedTimestamp) {
                MLog.e(TAG, "[updateBundleInstance] timestamp error! entry: ${entry.name}")
                onFail?.invoke(50, null)
                return
            }
            // CGI environment 2 downloads through another host
            if (MusicPreferences.getInstance().cgiEnv == 2 && url.startsWith("https://")) {
                url = url.replace("https://", "https://proxy.example/")
            }
            // Deduplicates downloads. If this instance already has a waiting list, the callbacks
            // are appended and no second task starts. The nested write calls re-enter the same
            // reentrant write lock.
            updateBundleTasksLock.write {
                if (updateBundleTasks[latestInstance] != null) {
                    MLog.i(TAG, "[updateBundleInstance] enqueued: $url")
                    updateBundleTasksLock.write {
                        updateBundleTasks[latestInstance]?.add(Pair(onSuccess, onFail))
                    }
                } else {
                    MLog.i(TAG, "[updateBundleInstance] start: $url")
                    updateBundleTasksLock.write {
                        updateBundleTasks[latestInstance] = ArrayList()
                        updateBundleTasks[latestInstance]?.add(Pair(onSuccess, onFail))
                    }
                    // Downloads to the instance's localFilePath and passes the expected md5 and
                    // timeout; the download is started while the write lock is held.
                    HttpDownloadTask(
                        url,
                        latestInstance.localFilePath(),
                        latestInstance.md5,
                        true,
                        timeout,
                        null,
                        false,
                        false,
                        false,
                        false,
                        false,
                        true,
                        { task ->
                            MLog.i(TAG, "[updateBundleInstance] download success: $url")
                            // The instance is recorded as localInstance and the manifest is
                            // written to disk before any callback runs, so a findAvailableInstance
                            // call inside a callback sees the new copy.
                            editLocalManifest {
                                entry.localInstance = latestInstance
                            }
                            // Removing the list under the lock hands every waiting callback to
                            // this completion, and the next request for the instance starts a
                            // fresh download.
                            val callbacks = updateBundleTasksLock.write {
                                updateBundleTasks.remove(latestInstance)
                            }
                            callbacks?.forEach { it.first?.invoke(latestInstance, task) }
                        },
                        { task ->
                            val errorCode = task.code ?: 0
                            MLog.e(TAG, "[updateBundleInstance] download failed: $url, code: $errorCode")
                            val callbacks = updateBundleTasksLock.write {
                                updateBundleTasks.remove(latestInstance)
                            }
                            callbacks?.forEach { it.second?.invoke(errorCode, task) }
                        }
                    ).download()
                }
            }
            return
        }
        MLog.e(TAG, "[updateBundleInstance] param error! entry: ${entry.name}")
        onFail?.invoke(40, null)
    }

    internal fun updateFail(showToast: Boolean, toastCode: Int, onFail: ((Int) -> Unit)?, errorCode: Int = 0) {
        // onFail is invoked on the calling thread; only the toast is posted to the UI thread.
        onFail?.invoke(errorCode)
        if (showToast) {
            ui {
                Toast.makeText(UtilContext.getApp(), "Hippy update failed: $toastCode ($errorCode)", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun updateSuccess(showToast: Boolean, onSuccess: (() -> Unit)?) {
        MLog.i(TAG, "[updateSuccess] Yeah!!")
        onSuccess?.invoke()
        // The state is set from a background task, so it may not yet read 1200 when onSuccess
        // returns.
        bg {
            setState(1200)
        }
        if (showToast) {
            ui {
                Toast.makeText(UtilContext.getApp(), "Hippy update success", Toast.LENGTH_SHORT).show()
            }
        } else {
            // The scanner runs on the calling thread, and only for silent updates.
            YoungPlan.scanner()
        }
    }

    /**
     * Tries up to three sources: the in-memory manifest, a reload from the file, and a full
     * translation of the asset config. If all three fail the action is never invoked, so callers
     * must start from usable defaults. The action runs while the reentrant lock is held, so nested
     * manifest calls inside it are allowed.
     */
    internal fun useLocalManifest(action: (HippyBundleManifest) -> Unit) {
        var notAvailable = localManifestLock.withLock {
            localManifest?.let {
                action(it)
                false
            } ?: true
        }
        if (notAvailable) {
            // If the local manifest is unavailable, re-load it.
            loadLocalManifest()
            notAvailable = localManifestLock.withLock {
                localManifest?.let {
                    action(it)
                    false
                } ?: true
            }
        }
        if (notAvailable) {
            // Still not available
            translateAssetConfig(false)
            localManifestLock.withLock {
                localManifest?.run {
                    action(this)
                }
            }
        }
    }

    /**
     * The edit is skipped when no manifest exists, but the file is still rewritten. Serialisation
     * happens under the lock, while the disk write happens outside it.
     */
    internal fun editLocalManifest(action: HippyBundleManifest.() -> Unit) {
        localManifestLock.withLock {
            localManifest?.run {
                action()
            }
        }
        writeLocalManifest()
    }

    private fun loadLocalManifest() {
        val parcel = Parcel.obtain()
        var manifest: HippyBundleManifest? = null
        try {
            // A missing file is created empty and counts as no manifest, as does an empty file.
            manifest = if (!ensureManifestFileExists()) {
                MLog.e(TAG, "[loadLocalManifest] failed. File not found. ")
                null
            } else {
                val bytes = LOCAL_MANIFEST_FILE.readBytes()
                if (bytes.isNotEmpty()) {
                    parcel.unmarshall(bytes, 0, bytes.size)
                    parcel.setDataPosition(0)
                    parcel.readParcelable<HippyBundleManifest>(HippyBundleManifest::class.java.classLoader)
                } else {
                    MLog.e(TAG, "[loadLocalManifest] failed. File is empty. ")
                    null
                }
            }
        } catch (t: Throwable) {
            MLog.e(TAG, "[loadLocalManifest] failed. ", t)
        } finally {
            parcel.recycle()
        }
        // A failed load leaves any existing in-memory manifest in place; only a successfully
        // parsed one replaces it.
        manifest?.run {
            localManifestLock.withLock {
                localManifest = this
            }
            MLog.i(TAG, "[loadLocalManifest] success. ")
        }
    }

    /**
     * Errors are only logged, so a failed write leaves memory and disk out of step until the next
     * successful write.
     */
    private fun writeLocalManifest() {
        val parcel = Parcel.obtain()
        try {
            localManifestLock.withLock {
                parcel.writeParcelable(localManifest, 0)
            }
            val bytes = parcel.marshall()
            ensureManifestFileExists()
            LOCAL_MANIFEST_FILE.writeBytes(bytes)
        } catch (t: Throwable) {
            MLog.e(TAG, "[writeLocalManifest] failed. ", t)
        } finally {
            parcel.recycle()
        }
    }

    private fun ensureRootFolderExists() {
        // A plain file occupying the folder path is deleted so the directory can be created in its
        // place.
        if (localRootFolder().exists()
            && !localRootFolder().isDirectory) {
            try {
                // If it is not an directory, just delete it
                localRootFolder().delete()
            } catch (t: Throwable) {
                MLog.e(TAG, "[ensureRootFolderExists] ", t)
            }
        }
        if (!localRootFolder().exists()) {
            try {
                localRootFolder().mkdir()
            } catch (t: Throwable) {
                MLog.e(TAG, "[ensureRootFolderExists] ", t)
            }
        }
    }

    /**
     * Returns false whenever the file did not already exist, even if creating it succeeded,
     * because a new file holds no manifest.
     */
    private fun ensureManifestFileExists(): Boolean {
        ensureRootFolderExists()
        if (LOCAL_MANIFEST_FILE.exists()
            && !LOCAL_MANIFEST_FILE.isFile) {
            try {
                LOCAL_MANIFEST_FILE.delete()
            } catch (t: Throwable) {
                MLog.e(TAG, "[ensureManifestFileExists] ", t)
            }
        }
        if (!LOCAL_MANIFEST_FILE.exists()) {
            try {
                LOCAL_MANIFEST_FILE.createNewFile()
            } catch (t: Throwable) {
                MLog.e(TAG, "[ensureManifestFileExists] ", t)
            }
            return false
        }
        return true
    }

    private fun setState(state: Int) {
        MLog.i(TAG, "[setState] ${mState.get()}->${state}")
        mState.set(state)
    }

    /**
     * In fast mode an asset config matching the stored one is skipped; useLocalManifest passes
     * false to force the translation.
     */
    private fun translateAssetConfig(fastMode: Boolean = true) {
        getAssetConfig()?.run {
            if (fastMode && isCurrentConfig(this, true)) {
                MLog.i(TAG, "[translateConfig] isCurrentConfig == true. skip. ")
            } else {
                translateConfig(this, true)
            }
        }
    }

    /**
     * Returns null when the asset is missing or cannot be parsed; errors are only logged.
     */
    private fun getAssetConfig(): HippyConfigGson? {
        var assetConfig: HippyConfigGson? = null
        try {
            val fileBytes = FileUtil.getAssetFileBytes(UtilContext.getApp(), ASSET_CONFIG_FILE_NAME)
            if (fileBytes != null) {
                val json = String(fileBytes, Charsets.UTF_8)
                assetConfig = HippyConverter.gson().fromJson(json, HippyConfigGson::class.java)
            }
        } catch (t: Throwable) {
            MLog.e(TAG, "[getAssetLocalConfig]", t)
        }
        assetConfig?.also {
            MLog.i(TAG, "[getAssetLocalConfig] success. ")
        }
        return assetConfig
    }

    /**
     * Remote configs pass translateFileConfig as false and asset configs pass true. When no
     * manifest is available the flag keeps its default false, so the config gets translated.
     */
    private fun isCurrentConfig(
        gson: HippyConfigGson,
        translateFileConfig: Boolean = false,
        careForceUpdate: Boolean = false//强制是否强制更新
    ): Boolean {
        val isCurrent = Ref.BooleanRef()
        useLocalManifest { manifest ->
            CurrentConfigChecker(!translateFileConfig, gson, isCurrent, translateFileConfig).invoke(manifest)
        }
        return isCurrent.element
    }

    private fun translateConfig(
        gson: HippyConfigGson,
        translateFileConfig: Boolean = false,
        careForceUpdate: Boolean = false//强制是否强制更新
    ) {
        // An empty manifest is created first so that editLocalManifest has something to apply the
        // config to before persisting it.
        localManifestLock.withLock {
            localManifest = localManifest ?: HippyBundleManifest()
        }
        editLocalManifest {
            TranslateConfigAction(!translateFileConfig, gson, translateFileConfig).invoke(this)
        }
    }

    @Throws(HippyBundleException::class)
    private fun verifyInstance(
        name: String,
        instance: HippyBundleManifest.Instance?,
        current_common: HippyBundleManifest.Instance?,
        entry: HippyBundleManifest.Entry?,
        directUseLocalInstance: Boolean,
        careForceUpdate: Boolean = false//强制是否强制更新
    ): Boolean {
        // Checks run in a fixed order, each with its own code: null 61, missing common 62,
        // outdated 67, version 66, common link 63, empty bytes 64, digest 65.
        if (instance == null) {
            throw HippyBundleException(name, 61)
        }
        if (name != COMMON && current_common == null) {
            throw HippyBundleException(name, 62)
        }

        var isNewest = true
        // check latest instance
        if (directUseLocalInstance) {
            MLog.w(
                TAG,
                "[verifyInstance] $name directUseLocalInstance == true, skip checking latest instance. "
            )
        } else {
            val latestInstance = entry?.getAvailableLatestInstance()
            val latestTimestamp = latestInstance?.timestamp ?: 0L
            val latestMD5 = latestInstance?.md5
            MLog.w(TAG, "[verifyInstance] ${entry?.name} latestTimestamp: $latestTimestamp, latestMD5 :$latestMD5 ,careForceUpdate: $careForceUpdate")
            // Example: instance timestamp 100 against latest 120 with a different MD5 is outdated.
            // A same MD5 with an older timestamp only logs and continues.
            if (instance.timestamp < latestTimestamp && instance.md5 != latestMD5) {//如果是common包就先不进行这一步骤

                //对configxml内该具体bundle的强制更新标识进行判断
                if (instance.name != COMMON && careForceUpdate && latestInstance?.forceUpdate == 0) {
                    networkTaskQueue.runOrEnqueue({ updateBundleInstance(entry!!) }, entry!!.delay)
                    MLog.w(TAG, "[verifyInstance]  md5 not equal but  latestInstance.forceUpdate is false,only update instance")
                    isNewest = false
                } else {
                    throw HippyBundleException(name, 67)
                }

            } else if (instance.timestamp < latestTimestamp) {
                MLog.w(
                    TAG,
                    "[verifyInstance] $name timestamp not equal (${instance.timestamp}, $latestTimestamp), md5 is equal ($latestMD5). continue. "
                )
            }
        }

        if (!instance.versionMatch()) {
            throw HippyBundleException(name, 66)
        }
        // Ties the bundle to a specific common build: its recorded commonMD5 must equal the MD5 of
        // the common instance resolved by findAvailableInstance.
        if (name != COMMON
            && current_common?.md5 != instance.commonMD5) {
            throw HippyBundleException(name, 63)
        }
        val bytes = instance.bytes
        if (bytes == null
            || bytes.isEmpty()) {
            throw HippyBundleException(name, 64)
        }
        // The digest and the stored md5 are both lowercased, so hex case does not affect the
        // comparison.
        val digestMD5 = try {
            MD5.toMD5(bytes).lowercase(Locale.getDefault())
        } catch (t: Throwable) {
            ""
        }
        MLog.d(TAG, "Calculate MD5: $digestMD5")
        if (digestMD5 != instance.md5?.lowercase(Locale.getDefault())) {
            throw HippyBundleException(name, 65)
        }
        return isNewest
    }

    fun deleteLocalHippy() {
        // Only acts in debug builds; errors are logged.
        if (localRootFolder().exists()) {
            // Only test
            if (isDebug) {
                try {
                    localRootFolder().delete()
                    deleteDirectory(localRootFolder())
                } catch (t: Throwable) {
                    MLog.e(TAG, "[deleteLocalHippy] ", t)
                }
            }
        }
    }

    /**
     * Deletes children depth-first, then the path itself. If listFiles returns null for an
     * existing path, the function returns without deleting that path.
     */
    private fun deleteDirectory(file: File) {
        if (file.exists()) {
            val files = file.listFiles() ?: return
            for (f in files) {
                if (f.isDirectory) {
                    deleteDirectory(f)
                } else {
                    f.delete()
                }
            }
        }
        file.delete()
    }

}
