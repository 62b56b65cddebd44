/*
 * Hosts a Hippy page inside a hybrid view: it gets an engine wrapper from HippyManager, loads the
 * page bundle through HippyBundleManager, renders a HippyRootView and falls back to a web page or
 * an error when a step fails. Creation runs on a background thread through createViewImpl and then
 * createReleaseHippyInstance. Once the engine's preload event fires, initHippyInstance loads the
 * module and initHippyRootView waits for load-complete to show the page and report statistics. The
 * background and UI threads share hippyInstanceManager, statistics and the volatile flags. Every
 * failure ends in dispatchDowngrade, and destroy and refresh release the instance only after its
 * preload event.
 */
package com.tencent.qqmusiccommon.hybrid

import android.content.res.Configuration
import android.view.View
import com.tencent.mtt.hippy.HippyEngine.ModuleLoadParams
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.utils.ArgumentUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyBridge
import com.tencent.qqmusiccommon.hippy.engine.HippyEngineHelper
import com.tencent.qqmusiccommon.hippy.engine.HippyEngineWrapper
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleException
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.hippy.pkg.LoadInstanceRequest
import com.tencent.qqmusiccommon.hippy.pkg.LoadInstanceResult
import com.tencent.qqmusiccommon.hippy.statistics.HippyBlankScreenDetailStatistics
import com.tencent.qqmusiccommon.hippy.statistics.HippyInstanceLoadStatistics
import com.tencent.qqmusiccommon.util.bg
import com.tencent.qqmusiccommon.util.ui

class HippyViewImpl(root: HybridView) : BaseHybridViewImpl(root) {
    companion object {
        const val TAG = "HippyViewImpl"
    }

    /**
     * Added to the engine each time an instance is acquired and removed before it is released, so
     * JS and native exceptions from the engine reach one handler; background tracing is ignored.
     */
    private val exceptionHandlerAdapter = object : HippyExceptionHandlerAdapter {
        override fun handleJsException(exception: HippyJsException) {
            handleException(exception)
        }

        override fun handleNativeException(
            exception: Exception,
            isHandledByJs: Boolean
        ) {
            handleException(exception)
        }

        override fun handleBackgroundTracing(details: String) {}
        // Every exception message goes into the statistics, but only an exception before
        // load-complete sets sub code 47 and downgrades; after the page has loaded, errors are
        // logged and the page stays.
        private fun handleException(e: Exception) {
            MLog.e(TAG, "[handleException] isLoadComplete: $isLoadComplete", e)

            statistics?.appendExtraInfo(e.message.orEmpty())
            if (!isLoadComplete) {
                statistics?.subCode = 47
                ui { dispatchDowngrade(47) }
            }
        }
    }

    private fun goDebugPage(): Boolean {
        return false
    }

    /**
     * Set to null as soon as a path (load-complete, downgrade, destroy, refresh) has ended or
     * dropped it, so one load is reported at most once; it is created only in init.
     */
    var statistics: HippyInstanceLoadStatistics? = null
    private var blankScreenDetailStatistics: HippyBlankScreenDetailStatistics? =
        null

    var hippyInstanceManager: HippyEngineWrapper? = null
    var hippyRootView: HippyRootView? = null
    var hippyRootViewParams: ModuleLoadParams? = null
    /**
     * Empty string when there is no entry or home page URL; sent to the page as "vcKey" in its JS
     * params.
     */
    val key: String
        get() = root.entry?.homePageUrl ?: ""

    /**
     * Volatile because the load-complete listener sets it while the exception handler and
     * background blocks read it.
     */
    @Volatile
    var isLoadComplete = false

    /**
     * Makes root.onLoading fire only once per loading phase; it is cleared on load-complete and on
     * downgrade.
     */
    @Volatile
    private var isLoadingBundle = false

    /**
     * Statistics start at construction, before any engine is acquired, so the measured time covers
     * acquiring the instance and fetching the bundle.
     */
    init {
        if (!goDebugPage()) {
            statistics = HippyInstanceLoadStatistics()
            blankScreenDetailStatistics = HippyBlankScreenDetailStatistics(
                root.entry?.hippyPageEntry.orEmpty()
            ).apply { start() }
            statistics?.start(
                root.entry?.hippyPageEntry.orEmpty(),
                root.entry?.hippyParamsString.orEmpty(),
                root.isLazyLoad
            )
        }
    }

    override val implView: View?
        get() = hippyRootView
    val webApiHippyBridge: WebApiHippyBridge?
        get() = hippyInstanceManager?.webApiHippyBridge

    /**
     * Acquires a debuggable instance instead of a pooled one and loads the module without fetching
     * a bundle; each module-load callback and the preload event push this view into the web API
     * bridge runtime.
     */
    private fun createDebugHippyInstance() {
        if (hippyInstanceManager != null) {
            MLog.e(TAG, "[createDebugHippyInstance] invoked before, skip. ")
            return
        }
        hippyInstanceManager =
            HippyManager.getInstance().acquireDebuggableHippyInstance(this)
        hippyInstanceManager?.engine?.addEngineExceptionHandlerAdapter(
            exceptionHandlerAdapter
        )
        //Building parameters
        val commonRootViewParams = getCommonRootViewParams()
        if (hippyInstanceManager?.engine == null || commonRootViewParams == null || commonRootViewParams.context == null) {
            MLog.e(TAG, "[HippyViewImpl#initHippyInstance->Debug] getEngine == null or builder == null")
            return
        }
        //Instances for rendering
        hippyRootViewParams = commonRootViewParams
        hippyInstanceManager?.engine?.setExternalModuleListener { loadStatus, errorMessage, _ ->
            MLog.i(
                TAG, "[HippyViewImpl#initHippyInstance->Debug] done. "
                        + "page: ${commonRootViewParams.componentName}, status: $loadStatus, message: $errorMessage"
            )
            hippyInstanceManager?.webApiHippyBridge?.updateRuntime(this)
        }
        ui {
            //Real loading of views
            hippyRootView =
                hippyInstanceManager?.engine?.loadModule(hippyRootViewParams)
            initHippyRootView()
            hippyInstanceManager?.doAfterPreloadEvent(
                {
                    hippyInstanceManager?.webApiHippyBridge?.updateRuntime(this)
                },
                "HippyViewImpl#initHippyInstance->Debug"
            )
        }

    }

    /**
     * Three outcomes: use the acquired instance, retry once through a fresh bundle load, or
     * downgrade with code 47. For example, a first call whose instance has a HippyBundleException
     * releases it, reloads the bundle and calls again with isRetry true; if that second call fails
     * too, the retry branch is closed and it downgrades.
     */
    fun createReleaseHippyInstance(isRetry: Boolean = false) {
        MLog.i("HippyViewImpl#Cycle", "[createReleaseHippyInstance] start. isRetry: $isRetry")
        // Stops a second creation; the field is cleared only by destroyImpl and by the mismatch
        // branch of initHippyInstance, which relies on this to re-enter.
        if (hippyInstanceManager != null) {
            MLog.e(TAG, "[createReleaseHippyInstance] invoked before, skip. ")
            return
        }
        if (isDestroyed) {
            MLog.e(TAG, "[createReleaseHippyInstance] isDestroyed == true, skip. ")
            return
        }
        val acquireHippyInstance =
            HippyManager.getInstance().acquireHippyInstance(this)
        statistics?.appendExtraInfo(acquireHippyInstance?.initMessage)
        // Usable only when the engine exists and nothing was thrown before attaching.
        if (acquireHippyInstance != null && acquireHippyInstance.throwableBeforeAttach == null && acquireHippyInstance.engine != null) {
            MLog.i(
                "HippyViewImpl#Cycle",
                "[createReleaseHippyInstance] acquiredHippyInstance is available. "
            )
            hippyInstanceManager = acquireHippyInstance
            acquireHippyInstance.engine?.addEngineExceptionHandlerAdapter(
                exceptionHandlerAdapter
            )
            // The module can only be loaded into the engine once its preload has finished, so
            // initHippyInstance is deferred until then.
            hippyInstanceManager?.doAfterPreloadEvent(
                {
                    if (acquireHippyInstance.commonInstance == null) {
                        MLog.w(
                            "HippyViewImpl#Cycle",
                            "[createReleaseHippyInstance] getCommonInstance() == null"
                        )
                    }
                    initHippyInstance(isRetry)
                },
                "HippyViewImpl#createReleaseHippyInstance->Normal",
                true
            )
        } else if (!isRetry && acquireHippyInstance != null && (acquireHippyInstance.throwableBeforeAttach is HippyBundleException
                    || acquireHippyInstance.commonInstance == null)) {
            // Taken only on a first attempt whose instance failed with a bundle exception or has
            // no common instance; its engine is not kept, so no exception adapter is added here.
            MLog.e(
                "HippyViewImpl#Cycle",
                "[createReleaseHippyInstance] has HippyBundleException, retry"
            )
            if (acquireHippyInstance.commonInstance == null) {
                MLog.w(
                    "HippyViewImpl#Cycle",
                    "[createReleaseHippyInstance] getCommonInstance() == null"
                )
            }
            HippyManager.getInstance()
                .releaseHippyInstance(acquireHippyInstance, false)
            // No current instance is passed, so the bundle manager loads from scratch; the timeout
            // is 15000 ms for lazy-loaded views and 3000 ms otherwise, the expected timestamp
            // defaults to 0 and local downgrade defaults to allowed.
            val request = LoadInstanceRequest(
                root.entry?.hippyPageEntry.orEmpty(), null,
                root.entry?.hippyPageExpectedTimestamp ?: 0L,
                if (root.isLazyLoad) 15000L else 3000L,
                root.entry?.hippyPageAllowDowngradeLocalInstance ?: true
            )
            HippyBundleManager.loadInstance(request,
                loadingCallback,
                { _, result ->
                    statistics?.updateLoadInstanceResult(result)
                    // Runs again on the background thread with isRetry true, so a second failure
                    // goes to the downgrade branch instead of looping.
                    bg { createReleaseHippyInstance(isRetry = true) }
                },
                loadErrorCallback)
        } else {
            // Records why the instance is unusable (throwable class and message, missing engine,
            // missing common instance) under sub code 47 before releasing it.
            statistics?.let {
                MLog.e(
                    "HippyViewImpl#Cycle",
                    "[createReleaseHippyInstance] has hippy engine error, downgrade"
                )
                it.subCode = 47
                if (acquireHippyInstance?.throwableBeforeAttach != null) {
                    it.appendExtraInfo(acquireHippyInstance?.throwableBeforeAttach?.javaClass?.name)
                    it.appendExtraInfo(acquireHippyInstance?.throwableBeforeAttach?.localizedMessage)
                }
                if (acquireHippyInstance != null && acquireHippyInstance.engine == null) {
                    MLog.e(
                        "HippyViewImpl#Cycle",
                        "[createReleaseHippyInstance] getEngine == null"
                    )
                    it.appendExtraInfo("getEngine == null")
                }
                if (acquireHippyInstance != null && acquireHippyInstance.commonInstance == null) {
                    MLog.w(
                        "HippyViewImpl#Cycle",
                        "[createReleaseHippyInstance] getCommonInstance() == null"
                    )
                    it.appendExtraInfo("getCommonInstance() == null")
                }
            }
            // The acquired instance may be null here and is passed as it is.
            HippyManager.getInstance().releaseHippyInstance(acquireHippyInstance, true)
            ui { dispatchDowngrade(47) }
        }
    }

    /**
     * Uses a remote bundle when no local bundle path is set and the local file otherwise. When the
     * params can't be built or the page entry is empty, neither branch runs and nothing is loaded
     * or downgraded.
     */
    fun initHippyInstance(isRetry: Boolean) {
        //Create view params
        val commonRootViewParams = getCommonRootViewParams()
        val moduleRealPath = root.entry?.hippyPageEntry.orEmpty()
        val hippyLocalBundlePath = root.entry?.hippyLocalBundlePath.orEmpty()
        if (commonRootViewParams != null && commonRootViewParams.context != null && moduleRealPath.isNotEmpty() && hippyLocalBundlePath.isEmpty()) {
            val currentInstance = hippyInstanceManager?.commonInstance
            // The current common instance goes with the request so the callback can check, through
            // isCurrentCommonBundle, that the bundle was built for the engine now held.
            val loadInstanceRequest = LoadInstanceRequest(
                moduleRealPath, currentInstance,
                root.entry?.hippyPageExpectedTimestamp ?: 0L,
                if (root.isLazyLoad) 15000L else 3000L,
                root.entry?.hippyPageAllowDowngradeLocalInstance ?: true
            )
            HippyBundleManager.loadInstance(
                loadInstanceRequest,
                loadingCallback,
                { hippyInstance, result ->
                    if (hippyInstanceManager?.isCurrentCommonBundle(hippyInstance) == true) {
                        //load bundle
                        blankScreenDetailStatistics?.bundleFetched()
                        // The module bundle loader must be injected into the params before
                        // loadModule reads them.
                        HippyEngineHelper.injectModuleBundleLoader(
                            hippyInstance,
                            commonRootViewParams
                        )
                        hippyRootViewParams = commonRootViewParams
                        //Real loading of views
                        hippyRootView =
                            hippyInstanceManager?.engine?.loadModule(
                                commonRootViewParams
                            ) { loadStatus, errorMessage, errorDetail ->
                                blankScreenDetailStatistics?.hippyViewCreated()
                                MLog.i(
                                    TAG,
                                    "[initHippyInstance] done. page: " + commonRootViewParams.componentName + ", status: " + loadStatus + ", message: " + errorMessage
                                )
                                statistics?.appendExtraInfo(errorMessage)
                            }
                        // On a retry the load result is not recorded here; the retry from the
                        // bundle-exception branch has already recorded it before re-entering.
                        statistics?.let {
                            if (!isRetry) {
                                it.updateLoadInstanceResult(result)
                            }
                            it.timeStamp = hippyInstance.timestamp
                            it.md5 = hippyInstance.md5 ?: ""
                        }
                        //Render views to the container
                        initHippyRootView()
                    } else {
                        // A mismatch on the first attempt drops the engine (adapter removed,
                        // released with false) and starts over; a mismatch on the retry downgrades
                        // with 48.
                        if (!isRetry) {
                            MLog.e(
                                TAG,
                                "[initHippyInstance] isCurrentCommonBundle != true, release instance and retry. "
                            )
                            hippyInstanceManager?.engine?.removeEngineExceptionHandlerAdapter(
                                exceptionHandlerAdapter
                            )
                            HippyManager.getInstance()
                                .releaseHippyInstance(hippyInstanceManager, false)
                            // Clearing the field lets the guard in createReleaseHippyInstance pass
                            // on the retry.
                            hippyInstanceManager = null
                            bg {
                                createReleaseHippyInstance(true)
                            }
                        } else {
                            MLog.e(
                                TAG,
                                "[initHippyInstance] isCurrentCommonBundle != true, downgrade"
                            )
                            statistics?.let {
                                it.subCode = 48
                                it.appendExtraInfo("isCurrentCommonBundle != true")
                            }
                            dispatchDowngrade(48)
                        }
                    }
                }, loadErrorCallback
            )
        } else if (commonRootViewParams != null && commonRootViewParams.context != null && moduleRealPath.isNotEmpty() && hippyLocalBundlePath.isNotEmpty()) {
            MLog.i(TAG, "[initHippyInstance] load local file bundle: $hippyLocalBundlePath")
            ui {
                // The local path skips the bundle manager and its statistics: the JS file path is
                // set straight on the params and the module is loaded on the UI thread.
                commonRootViewParams.jsFilePath = root.entry?.hippyLocalBundlePath
                hippyRootViewParams = commonRootViewParams
                hippyRootView =
                    hippyInstanceManager?.engine?.loadModule(
                        commonRootViewParams
                    ) { loadStatus, errorMessage, errorDetail ->
                        MLog.i(
                            TAG,
                            "[initHippyInstance] done. " + "page: " + commonRootViewParams.componentName + ", status: " + loadStatus + ", message: " + errorMessage
                        )
                    }
                //Render views to the container
                initHippyRootView()
            }
        }
    }

    /**
     * Returns null unless there is an activity, an entry and a non-empty page entry. Otherwise it
     * builds the initial JS params for the current night mode, adds the entry's bundle params as
     * the "params" map and the key as "vcKey", and names the component after the page entry.
     */
    private fun getCommonRootViewParams(): ModuleLoadParams? {
        val moduleRealPath = root.entry?.hippyPageEntry
        val commonRootViewParams: ModuleLoadParams?
        if (root.activity != null && root.entry != null && !moduleRealPath.isNullOrEmpty()) {
            // Masking keeps only the night bits: a uiMode with UI_MODE_NIGHT_YES gives true, while
            // NIGHT_NO or UNDEFINED gives false.
            val isDarkMode: Boolean =
                root.activity?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
            val params = HippyManager.getInstance().getInitialBundle(isDarkMode)
            val bundle = root.entry?.hippyParams
            if (bundle != null) {
                MLog.i(TAG, "[initHippyInstance] params: $bundle")
                params.pushMap("params", ArgumentUtils.fromBundle(bundle))
            }
            params.pushString("vcKey", key)
            commonRootViewParams = ModuleLoadParams().apply {
                this.context = root.activity
                this.jsParams = params
                this.componentName = root.entry?.hippyPageEntry
            }

        } else {
            commonRootViewParams = null
            MLog.e(
                TAG, "[initHippyInstance] param error. "
                        + "activity nonnull: " + (root.activity != null) + " " + "entry: " + root.entry?.hippyPageEntry + ". "
            )
        }
        return commonRootViewParams
    }

    /**
     * root.onCreateViewDone is called even when no root view was created, so the host always
     * learns that the creation step ended.
     */
    fun initHippyRootView() {
        MLog.i("HippyViewImpl#Cycle", "[initHippyRootView] ${hippyRootView?.id}")
        hippyRootView?.let { rootView ->
            rootView.setOnLoadCompleteListener { loadTime, nativeTime ->
                isLoadComplete = true
                // When delayed display is set, the page stays hidden until triggerAfterPreload
                // calls root.onDisplay.
                val delay = delayShowAfterPreload
                MLog.i(
                    TAG, "[onLoadComplete] hippy callback loadTime: " + "$loadTime, " + "delay: $delay"
                )
                if (!delay) {
                    root.onDisplay()
                }
                isLoadingBundle = false
                // Statistics stop on the current thread against the root view, while preload
                // duration, the success report and the blank-screen report run on the background
                // thread. The lambda keeps its own reference, so clearing the field below does not
                // affect that block.
                statistics?.let {
                    it.stop(hippyRootView)
                    bg {
                        val totalTime =
                            hippyInstanceManager?.currentEngineContext?.startTimeMonitor?.totalTime
                        if (totalTime != null) {
                            it.preloadDuration = totalTime.toLong()
                        }
                        it.success()
                        blankScreenDetailStatistics?.report()
                        it.end()
                    }
                }
                statistics = null
            }
        }
        root.onCreateViewDone()
    }

    /**
     * The base class runs its own step first, and the engine work then moves to a background
     * thread in createViewImpl.
     */
    override fun onCreateViewAsync() {
        super.onCreateViewAsync()
        createViewImpl()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyImpl()
    }

    override fun loadUrl(url: String) {
        MLog.e(TAG, "[loadUrl] LoadUrl is not supported by hippy!")
    }

    /**
     * Pause and resume are sent only after the preload event, so the engine is never called before
     * it is ready.
     */
    override fun onViewPause() {
        super.onViewPause()
        //Call back to the front end, pause
        hippyInstanceManager?.doAfterPreloadEvent({
            hippyInstanceManager?.engine?.onEnginePause()
        }, "HippyViewImpl#onViewPause")
    }

    override fun onViewResume() {
        super.onViewResume()
        //Call back to the front end, resume
        hippyInstanceManager?.doAfterPreloadEvent({
            hippyInstanceManager?.engine?.onEngineResume()
        }, "HippyViewImpl#onViewResume")
    }

    /**
     * With a non-empty web home page the view switches to it (main code 3). Otherwise it reports
     * an error (main code 4) whose sub code is errorCode, then the stored sub code, then 48:
     * dispatchDowngrade() with a stored sub code of 47 reports 47, and with no statistics it
     * reports 48.
     */
    fun dispatchDowngrade(errorCode: Int? = null) {
        isLoadingBundle = false
        // Null when there is no entry or home page, which takes the error branch like an empty
        // URL.
        val isValidDowngradeUrl = root.entry?.webHomePage?.isNotEmpty() ?: null
        if (isValidDowngradeUrl == true) {
            statistics?.let {
                it.stop(hippyRootView)
                bg {
                    it.mainCode = 3
                    it.end()
                }
            }
            statistics = null
            root.downgrade()
        } else {
            val subCode: Int =
                errorCode
                    ?: (statistics?.subCode
                        ?: 48)
            statistics?.let {
                it.stop(hippyRootView)
                bg {
                    it.mainCode = 4
                    it.end()
                }
            }
            statistics = null
            MLog.e(TAG, "[dispatchDowngrade] downgrade failed. subCode: $subCode")
            root.onError(subCode, true)
        }
    }

    /**
     * Called by the bundle manager when loading starts; the flag turns repeated calls into a
     * single onLoading.
     */
    private val loadingCallback: () -> Unit = {
        if (!isLoadingBundle) {
            root.onLoading()
        }
        isLoadingBundle = true
    }

    /**
     * The bundle error code becomes both the statistics sub code and the code passed to
     * dispatchDowngrade.
     */
    private val loadErrorCallback: (LoadInstanceResult) -> Unit =
        { loadInstanceResult ->
            MLog.e(TAG, "[initHippyPackageConfig] load error. Code: " + loadInstanceResult.hippyErrorCode + " ")
            statistics?.let {
                it.subCode = loadInstanceResult.hippyErrorCode
                it.updateLoadInstanceResult(loadInstanceResult)
            }
            dispatchDowngrade(loadInstanceResult.hippyErrorCode)
        }

    /**
     * Volatile because setDelayShow may be called on another thread than the load-complete
     * listener that reads it.
     */
    @Volatile
    private var delayShowAfterPreload = false

    fun setDelayShow(delayShowAfterPreload: Boolean) {
        this.delayShowAfterPreload = delayShowAfterPreload
    }

    /**
     * Pairs with setDelayShow(true): the host calls this to show a page whose display was held
     * back.
     */
    fun triggerAfterPreload() {
        root.onDisplay()
    }

    /**
     * isDestroyed is checked again on the background thread, because the view may be destroyed
     * between scheduling and running.
     */
    private fun createViewImpl() {
        bg {
            if (isDestroyed) {
                MLog.e(TAG, "[onCreateViewAsync] isDestroyed == true, skip. ")
                return@bg
            }
            if (goDebugPage()) {
                MLog.i(TAG, "[onCreateViewAsync] isDebug == true. ")
                createDebugHippyInstance()
            } else {
                createReleaseHippyInstance()
            }
        }
    }

    /**
     * If the page never finished loading, statistics are ended as destroyed before completion. The
     * wrapper is captured locally because the field is cleared right away and may be replaced by a
     * refresh before the deferred release runs.
     */
    private fun destroyImpl() {
        if (!goDebugPage()) {
            statistics?.let {
                it.stop(hippyRootView)
                bg {
                    if (!isLoadComplete) {
                        it.destroyBeforeInitDone()
                    }
                    it.end()
                }
            }
            statistics = null
        }
        //Need to wait for the load of the engine to be completed before you can destroy it
        hippyInstanceManager?.let { commonHippyInstanceManagerForLocalVal ->
            commonHippyInstanceManagerForLocalVal.doAfterPreloadEvent({
                // The adapter and module listener are removed before release so the released
                // engine no longer calls back into this view.
                val engine = commonHippyInstanceManagerForLocalVal.engine
                engine?.removeEngineExceptionHandlerAdapter(exceptionHandlerAdapter)
                commonHippyInstanceManagerForLocalVal.engine?.setExternalModuleListener(null)
                HippyManager.getInstance().releaseHippyInstance(
                    commonHippyInstanceManagerForLocalVal, true
                )
            }, "HippyViewImpl#onDestroy")
        }
        hippyInstanceManager = null
    }

    /**
     * Statistics are cleared first so destroyImpl reports nothing, and the cleared load-complete
     * flag lets exceptions during the reload downgrade again. Because statistics are only created
     * in init, the reloaded page is not tracked.
     */
    override fun refresh() {
        // Statistical resetting
        statistics = null
        destroyImpl()
        isLoadComplete = false
        createViewImpl()
    }
}
