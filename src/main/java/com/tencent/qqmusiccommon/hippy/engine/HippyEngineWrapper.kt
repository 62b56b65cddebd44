/*
 * Wraps a single Hippy engine: it builds or accepts an engine, starts its initialization, and
 * holds back dependent work until initialization succeeds. The create methods hand the built
 * engine to postCreateEngine. postCreateEngine stores the engine, installs the exception adapter
 * and starts initEngine. On success, the callback promotes the pending common instance, registers
 * the logging lifecycle listeners, marks the state READY and notifies the preload listeners.
 * attach and detach keep a weak reference to the current view and push it into WebApiHippyBridge
 * once the engine is ready. Engine exceptions are reported to error statistics, and those raised
 * while no view is attached are also kept in throwableBeforeAttach.
 */
package com.tencent.qqmusiccommon.hippy.engine

import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.HippyEngineLifecycleEventListener
import com.tencent.mtt.hippy.HippyInstanceLifecycleEventListener
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyBridge
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest.Instance
import com.tencent.qqmusiccommon.hippy.statistics.HippyErrorFlowStatistics
import com.tencent.qqmusiccommon.hybrid.HippyViewImpl
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.ui
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class HippyEngineWrapper {

    companion object {
        const val TAG = "HippyEngineWrapper"

        /**
         * mInitState starts at START and is moved to READY only by the successful branch of the
         * init callback in postCreateEngine.
         */
        private const val INIT_STATE_START = 3000
        private const val INIT_STATE_READY = 3001

        /**
         * These listeners live in the companion object and only log, so every wrapper shares the
         * same two listener objects.
         */
        private val engineLifecycleEventListener = object : HippyEngineLifecycleEventListener {
            override fun onEnginePause() {
                MLog.i("HippyEngineWrapper#Cycle", "[onEnginePause]")
            }

            override fun onEngineResume() {
                MLog.i("HippyEngineWrapper#Cycle", "[onEngineResume]")
            }
        }

        private val instanceLifecycleEventListener = object : HippyInstanceLifecycleEventListener {
            override fun onInstanceDestroy(instanceId: Int) {
                MLog.i("HippyEngineWrapper#Cycle", "[onInstanceDestroy] $instanceId")
            }

            override fun onInstanceLoad(instanceId: Int) {
                MLog.i("HippyEngineWrapper#Cycle", "[onInstanceLoad] $instanceId")
            }

            override fun onInstancePause(instanceId: Int) {
                MLog.i("HippyEngineWrapper#Cycle", "[onInstancePause] $instanceId")
            }

            override fun onInstanceResume(instanceId: Int) {
                MLog.i("HippyEngineWrapper#Cycle", "[onInstanceResume] $instanceId")
            }
        }
    }

    /**
     * Null when init reported status 0 with no message; otherwise "status msg", e.g. status -1
     * with msg "timeout" gives "-1 timeout". Reset at the start of each postCreateEngine.
     */
    var initMessage: String? = null
        private set

    /**
     * The common bundle that an engine actually finished loading; it is written only from
     * mTempInitCommonInstance on successful init.
     */
    private var mCommonInstance: Instance? = null

    /**
     * Candidate common bundle held between createDefaultEngine and the init callback, which clears
     * it whatever the outcome.
     */
    private var mTempInitCommonInstance: Instance? = null

    private val mHippyEngineManager = AtomicReference<HippyEngine?>(null)

    /**
     * Cleared by postCreateEngine, so it only describes failures of the latest engine.
     */
    var throwableBeforeAttach: Throwable? = null
        private set

    /**
     * A weak reference, so a view that has been collected counts as detached and is not kept alive
     * by the wrapper.
     */
    private var mAttachedViewImpl: WeakReference<HippyViewImpl?> = WeakReference(null)

    private val mInitState = AtomicInteger(INIT_STATE_START)

    /**
     * Iterated in the init callback through a toTypedArray snapshot, so listeners that remove
     * themselves while being notified do not disturb the loop.
     */
    private val mPreloadEventListeners = Collections.synchronizedSet(HashSet<PreloadEventListener>())

    private val mExceptionHandlerAdapter = object : HippyExceptionHandlerAdapter {

        val TAG = "HippyExceptionHandlerAdapter"

        override fun handleJsException(exception: HippyJsException) {
            MLog.e(TAG, "[handleJsException]", exception)
            recordUnattachedException(exception)
            reportException(exception)
        }

        override fun handleNativeException(exception: Exception, handleCatchException: Boolean) {
            MLog.e(TAG, "[handleNativeException]", exception)
            recordUnattachedException(exception)
            reportException(exception)
        }

        override fun handleBackgroundTracing(details: String?) {
            MLog.w(TAG, "[handleBackgroundTracing] $details")
        }

        // Errors raised while a view is attached are only reported, not stored.
        private fun recordUnattachedException(e: Exception) {
            if (mAttachedViewImpl.get() == null) {
                throwableBeforeAttach = e
            }
        }
    }

    /**
     * Collects the page entry and params of the attached view, the bridge running time and stage,
     * the exception name and message, and the JS call stack into one HippyErrorFlowStatistics. Any
     * missing piece becomes "" or 0L.
     */
    private fun reportException(e: Exception?) {
        if (null != e) {
            val hippyPageEntry = mAttachedViewImpl.get()?.root?.entry?.hippyPageEntry ?: ""
            val hippyParamsString = mAttachedViewImpl.get()?.root?.entry?.hippyParamsString ?: ""
            val hippyBridgeOpenDuration = webApiHippyBridge?.runningDuration ?: 0L
            val stageJsonString = webApiHippyBridge?.stageJsonString ?: ""
            val errorName = e.javaClass.simpleName
            val errorMsg = e.message ?: ""
            // Only HippyJsException carries a JS stack; native exceptions get an empty stack.
            val errorStack = if (e is HippyJsException) e.stack ?: "" else ""
            val jsCallStack = QQMusicUEConfig.callStack() ?: ""
            HippyErrorFlowStatistics(hippyPageEntry, hippyParamsString, hippyBridgeOpenDuration, stageJsonString, errorName, errorMsg, errorStack, jsCallStack)
                .apply()
        }
    }

    fun getAttachedView(): HippyViewImpl? {
        return mAttachedViewImpl.get()
    }

    val engine: HippyEngine?
        get() = mHippyEngineManager.get()

    val currentEngineContext: HippyEngineContext?
        get() = engine?.engineContext

    fun addPreloadEventListener(listener: PreloadEventListener) {
        mPreloadEventListeners.add(listener)
    }

    fun removePreloadEventListener(listener: PreloadEventListener) {
        mPreloadEventListeners.remove(listener)
    }

    /**
     * 执行和PreloadEvent有关的操作时，需要调用这个方法确保engine已经初始化
     * 这个方法是异步的
     */
    fun doAfterPreloadEvent(
        runnable: () -> Unit,
        tag: String,
        onBackgroundThread: Boolean = false
    ) {
        // Even when the engine is ready, the runnable is posted with a delay of 0, so it never
        // runs synchronously inside the caller.
        if (mInitState.get() == INIT_STATE_READY) {
            MLog.i(TAG, "[doAfterPreloadEvent] INIT_STATE_READY, run directly. tag: $tag")
            if (onBackgroundThread) {
                JobDispatcher.doOnBackgroundDelay({
                    runnable()
                }, 0)
            } else {
                JobDispatcher.doOnMainDelay({
                    runnable()
                }, 0)
            }
        } else {
            MLog.d(TAG, "[doAfterPreloadEvent] wait for callback.")
            val listener = object : PreloadEventListener {
                // Guards against a double run when both the init callback and the recheck below
                // reach this listener.
                private val fired = AtomicBoolean(false)

                override fun onContextInit(success: Boolean) {
                    if (!fired.compareAndSet(false, true)) return
                    MLog.d(TAG, "[doAfterPreloadEvent#onContextInit] run afterwards. tag: $tag")
                    if (onBackgroundThread) {
                        JobDispatcher.doOnBackgroundDelay({
                            runnable()
                        }, 0)
                    } else {
                        JobDispatcher.doOnMainDelay({
                            runnable()
                        }, 0)
                    }
                    // The listener is one-shot and removes itself so the set does not grow.
                    removePreloadEventListener(this)
                }
            }
            addPreloadEventListener(listener)
            // Closes the race where init completes between the first state check and
            // addPreloadEventListener. Without this check the notification loop would already have
            // passed, and the runnable would wait for a callback that never comes.
            if (mInitState.get() == INIT_STATE_READY) {
                listener.onContextInit(true)
            }
        }
    }

    /**
     * Returns null when there is no engine, no context, or no registered WebApiHippyBridge module.
     */
    val webApiHippyBridge: WebApiHippyBridge?
        get() {
            if (currentEngineContext != null) {
                currentEngineContext?.moduleManager?.getNativeModule(WebApiHippyBridge::class.java)?.let {
                    return it
                }
            }
            return null
        }

    val commonInstance: Instance?
        @Synchronized get() = mCommonInstance

    /**
     * False while no common bundle has loaded; otherwise compares the given instance's commonMD5
     * with the loaded bundle's md5.
     */
    fun isCurrentCommonBundle(instance: Instance): Boolean {
        return mCommonInstance != null && instance.commonMD5 == mCommonInstance?.md5
    }

    /**
     * The debug engine is built without a common instance, so mCommonInstance is not updated by
     * its init.
     */
    fun createDebugEngine() {
        try {
            val engineManager = HippyEngineHelper.build(debugMode = true)
            postCreateEngine(engineManager)
        } catch (e: Exception) {
            mExceptionHandlerAdapter.handleNativeException(e, true)
        }
    }

    fun createDefaultEngine(commonInstance: Instance?) {
        // 在createEngine之前需要保存这个对象
        try {
            // A caller-supplied instance wins; otherwise the bundle manager's choice is used, and
            // a null result makes the !! throw into the catch below.
            mTempInitCommonInstance = commonInstance ?: HippyBundleManager.findAvailableCommonInstanceWithDowngrade()
            val engineManager = HippyEngineHelper.build(commonInstance = mTempInitCommonInstance!!)
            postCreateEngine(engineManager)
        } catch (e: Exception) {
            // A missing common bundle or a build failure goes through the engine exception path,
            // so it is logged, recorded (throwableBeforeAttach, on which the view retries or
            // downgrades) and reported instead of thrown to the caller.
            mExceptionHandlerAdapter.handleNativeException(e, true)
        }
    }

    /**
     * 把一个外部创建好的engine，交给HippyEngineManager处理
     * !important 需要用synchronized保证线程安全
     */
    @Synchronized
    fun postCreateEngine(engineManager: HippyEngine) {
        // Results of a previous engine are cleared before the new one starts. The exception
        // adapter is attached before initEngine so that errors raised during init reach it.
        throwableBeforeAttach = null
        initMessage = null
        mHippyEngineManager.set(engineManager)
        engineManager.addEngineExceptionHandlerAdapter(mExceptionHandlerAdapter)
        engineManager.initEngine(object : HippyEngine.EngineListener {
            override fun onInitialized(statusCode: Int, msg: String?) {
                initMessage = if (statusCode == 0 && msg == null) null else "$statusCode $msg"
                // Success needs both status 0 and a live context. Listeners are notified only
                // here, so onContextInit always receives true, and a failed init leaves waiting
                // runnables pending.
                if (statusCode == 0 && null != currentEngineContext) {
                    // 只有成功加载common，才保存当前common
                    mTempInitCommonInstance?.let {
                        mCommonInstance = it
                    }
                    // Removing before adding keeps the shared listeners from being registered
                    // twice on a context that is initialized again.
                    currentEngineContext?.removeEngineLifecycleEventListener(engineLifecycleEventListener)
                    currentEngineContext?.addEngineLifecycleEventListener(engineLifecycleEventListener)
                    currentEngineContext?.removeInstanceLifecycleEventListener(instanceLifecycleEventListener)
                    currentEngineContext?.addInstanceLifecycleEventListener(instanceLifecycleEventListener)
                    mInitState.set(INIT_STATE_READY)
                    mPreloadEventListeners.toTypedArray().forEach {
                        it?.onContextInit(statusCode == 0)
                    }
                } else {
                    MLog.w(TAG, "[preload#onHippyContextInitialized] context == null")
                }
                // Cleared on both branches so a failed init cannot later promote a stale
                // candidate.
                mTempInitCommonInstance = null
                MLog.i(TAG, "[preload#onHippyContextInitialized] done, status: $statusCode, message: $msg, common MD5: ${mCommonInstance?.md5}")
            }
        })
    }

    /**
     * !important 需要用synchronized保证线程安全
     */
    @Synchronized
    fun attach(viewImpl: HippyViewImpl) {
        MLog.i("HippyEngineWrapper#Cycle", "[attach] view: ${viewImpl.hashCode()}")
        // The bridge update is deferred until the engine is ready and is then posted to the main
        // thread.
        mAttachedViewImpl = WeakReference(viewImpl)
        // 更新ApiBridge
        doAfterPreloadEvent({
            webApiHippyBridge?.updateRuntime(viewImpl)
        }, "attach#updateApiBridge")
    }

    /**
     * !important 需要用synchronized保证线程安全
     */
    @Synchronized
    fun detach() {
        // Only the view reference is dropped here; the bridge runtime is set to null after the
        // engine is ready.
        mAttachedViewImpl = WeakReference(null)
        // 更新ApiBridge
        doAfterPreloadEvent({
            webApiHippyBridge?.updateRuntime(null)
        }, "attach#updateApiBridge")
    }

    fun isAttached(): Boolean {
        return mAttachedViewImpl.get() != null
    }

    /**
     * !important 需要用synchronized保证线程安全
     */
    @Synchronized
    fun destroyEngine() {
        engine?.let {
            // The adapter is removed first so that errors during teardown are not reported. The
            // engine's destroyEngine runs inside the ui block, while the stored reference is
            // cleared at once, so engine returns null right after this call.
            it.removeEngineExceptionHandlerAdapter(mExceptionHandlerAdapter)
            ui { it.destroyEngine() }
        }
        mHippyEngineManager.set(null)
    }
}
