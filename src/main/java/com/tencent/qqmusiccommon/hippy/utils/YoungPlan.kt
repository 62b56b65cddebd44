/*
 * Runs one Hippy engine that loads a "youngplan" module from a JS string held in memory. When the
 * engine listener reports code 0, it builds the initial params, adds vcKey, and loads the module
 * into a root view, but only if mDecryptBundle is set. It also hooks the bridge's destroy callback
 * so that scanned and then destroy run. init should be called before the engine is ready, because
 * the module context is read from activityRef at load time. destroy releases the module, the
 * exception adapter and the engine, then clears the shared fields.
 */
package com.tencent.qqmusiccommon.hippy.utils

import android.app.Activity
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hippy.HippyManager
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyBridge
import com.tencent.qqmusiccommon.util.ui
import java.lang.ref.WeakReference

object YoungPlan {
    private const val VC_KEY = "qqmusic-hippy://qq.com/youngplan"
    /**
     * Held weakly so this object does not keep the Activity alive. Once the Activity is collected,
     * the module context becomes null.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun init(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun destroy() {
        ui {
            // Teardown order is module, then exception adapter, then engine. Nulling the fields
            // afterwards makes any repeat call a no-op through `?.`.
            mEngineManager?.destroyModule(mRootViewInstance)
            mEngineManager?.removeEngineExceptionHandlerAdapter(mExceptionHandlerAdapter)
            mEngineManager?.destroyEngine()
            mEngineManager = null
            mRootViewInstance = null
        }
    }

    private val mEngineEventListener = HippyEngine.EngineListener { msgCode, _ ->
        // 0: engine initialized successfully
        if (msgCode == 0) {
            initWebViewPluginEngine()
            // When the JS side asks to close, the scan state is closed first and then the engine
            // is released.
            webApiHippyBridge?.setDispatchDestroyCallback { scanned();destroy() }
            val params = HippyManager.getInstance().getInitialBundle(false).apply {
                pushString("vcKey", VC_KEY)
            }
            // If no bundle string has been set, the engine stays up but no root view is created.
            if (mDecryptBundle != null) {
                val moduleParams = HippyEngine.ModuleLoadParams()
                moduleParams.context = activityRef?.get()
                moduleParams.componentName = "youngplan"
                moduleParams.jsRawString = mDecryptBundle
                moduleParams.jsParams = params
                mRootViewInstance = mEngineManager?.loadModule(moduleParams)
                if (mRootViewInstance != null) {
                    MLog.i(TAG, "[scanner] loadInstance: $mRootViewInstance")
                }
            }
        }
    }

    const val TAG = "YoungPlan"
    private var mEngineManager: HippyEngine? = null
    private var mRootViewInstance: HippyRootView? = null
    /**
     * Every JS, native and tracing error is only logged by name; its details are dropped.
     */
    private val mExceptionHandlerAdapter: HippyExceptionHandlerAdapter =
        object : HippyExceptionHandlerAdapter {
            override fun handleNativeException(e: Exception, isReported: Boolean) {
                MLog.i(TAG, "handleNativeException")
            }

            override fun handleBackgroundTracing(details: String) {
                MLog.i(TAG, "handleBackgroundTracing")
            }

            override fun handleJsException(exception: HippyJsException) {
                MLog.i(TAG, "handleJsException")
            }
        }
    private var mDecryptBundle: String? = null
    private var mLatestVersion = -1

    fun scanner() {
    }

    fun scanned() {
    }

    private fun decode(keyAll: ByteArray, i: String): String? {
        return null
    }

    /**
     * Looked up on each read, so it is null until the engine has a context and again after
     * destroy.
     */
    val webApiHippyBridge: WebApiHippyBridge?
        get() {
            return currentEngineContext?.moduleManager?.getNativeModule(
                WebApiHippyBridge::class.java)
    }
    private fun initWebViewPluginEngine() {
    }
    private val currentEngineContext: HippyEngineContext?
        get() {
            return mEngineManager?.engineContext
        }
}
