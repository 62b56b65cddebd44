/*
 * Hosts either a Hippy or a Web implementation inside this FrameLayout and forwards loading and
 * lifecycle calls to it and to a BridgeSession. initialize must run first. It registers with the
 * event bus, builds the PluginRuntime and BridgeSession, and picks the implementation; if the
 * entry supports neither type, it reports an error that cannot be reloaded. Start, resume, pause
 * and stop calls that arrive before the implementation has produced its view are queued, and
 * onCreateViewDone replays them after attaching that view. onDestroy tears the view down, clears
 * the shared references and unregisters from the event bus.
 */
package com.tencent.qqmusiccommon.hybrid

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.event.ActivityMessageEvent
import app.event.EventBusHelper
import app.hybrid.BridgeSession
import app.hybrid.PluginRuntime
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.ui

/**
 * 混合视图
 */
@Suppress("LeakingThis")
class HybridView(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : FrameLayout(context, attrs, defStyle), IWebView {

    companion object {
        const val TAG = "HybridView"
        /**
         * 找不到正确的Hybrid配置
         */
        const val ERROR_ILLEGAL_ENTRY = -2000
    }

    /**
     * 缓存了一些在主线程早期调用但webView初始化未完成的声明周期
     */
    private val suspendedLifeCycleMethods = ArrayList<() -> Unit>()

    private var hasMovedPointerAfterTouchDown = false

    private var lastTouchActionDownTime: Long = Long.MAX_VALUE
    private var lastTouchActionDownX: Float = Float.NaN
    private var lastTouchActionDownY: Float = Float.NaN

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(event)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 该视图从外部传入的配置
     */
    var entry: HybridViewEntry? = null
    var activity: Activity? = null
    var fragment: HybridFragment? = null
    /**
     * 是否在LazyLoad的状态下创建的
     */
    internal var isLazyLoad: Boolean = false
    var callback: HybridViewCallback? = null
    /**
     * impl is null until initialize picks an implementation, after onDestroy, or when the entry
     * supports neither type; every forwarding call uses ?. so it does nothing in those states.
     */
    var impl: BaseHybridViewImpl? = null
    var runtime: PluginRuntime? = null
    /**
     * 该视图初始化的时间
     */
    internal var initializeTime: Long = 0

    /**
     * Lifecycle calls reach this session directly and are never queued, unlike the
     * implementation's view calls.
     */
    var pluginEngine: BridgeSession? = null

    /**
     * 获取真正的视图
     */
    val implView: View?
        get() = impl?.implView

    /**
     * 判断当前视图是否为Web类型，如果初始化还没有结束，会一直返回false
     */
    val isWeb: Boolean
        get() = impl is WebViewImpl

    /**
     * 判断当前视图是否为Hippy类型，如果初始化还没有结束，会一直返回false
     */
    val isHippy: Boolean
        get() = impl is HippyViewImpl

    /**
     * 该实例是否已经resume（不考虑创建和销毁）
     */
    var isResume: Boolean = false

    /**
     * 该实例是否已经start（不考虑创建和销毁）
     */
    var isStart: Boolean = false

    fun initialize(
        entry: HybridViewEntry,
        activity: Activity?,
        hybridFragment: HybridFragment? = null,
        isLazyLoad: Boolean = false,
        callback: HybridViewCallback? = null
    ) {
        this.initializeTime = System.currentTimeMillis()
        //注册事件
        EventBusHelper.register(this)
        //赋值
        this.entry = entry
        this.activity = activity
        this.fragment = hybridFragment
        this.isLazyLoad = isLazyLoad
        this.callback = callback
        // The runtime must be assigned before the next line, because the BridgeSession is built
        // from it; the !! relies on this order.
        this.runtime = PluginRuntime(this)
        this.pluginEngine = BridgeSession(this.runtime!!).apply { onCreate() }

        // Hippy is checked first, so an entry supporting both types gets the Hippy implementation
        // and Web is used only as the fallback.
        val hippyUrl = entry.supportHippy()
        if (hippyUrl) {
            impl = HippyViewImpl(this)
        } else {
            if (entry.supportWeb()) {
                impl = WebViewImpl(this)
            } else {
                MLog.e(TAG, "Illegal entry!")
                // callback is already set at this point, so the host receives onViewError with
                // ERROR_ILLEGAL_ENTRY; impl stays null.
                onError(ERROR_ILLEGAL_ENTRY, false)
            }
        }
        MLog.i("HybridView#Cycle", "[initialize] ${impl?.hashCode() ?: 0}")
    }

    override fun loadUrl(url: String) {
        impl?.loadUrl(url)
    }

    internal fun onDisplay() {
        MLog.i("HybridView#Cycle", "[onDisplay] view: ${impl?.hashCode() ?: 0}")
        ui {
            //可以将该事件抛出，供页面开发人员调用
            callback?.onViewDisplay()
        }
    }

    internal fun onLoading() {
        MLog.i("HybridView#Cycle", "[onLoading] view: ${impl?.hashCode() ?: 0}")
        ui {
            //可以将该事件抛出，供页面开发人员调用
            callback?.onViewLoading()
        }
    }

    /**
     * 当Hybrid在加载过程中出现错误时，调用该方法用来通知上层
     * @param code 错误码
     * @param canReload 是否可以重新加载，即是否可以通过刷新页面使当前错误状态消失
     */
    internal fun onError(code: Int = 0, canReload: Boolean = true) {
        MLog.w("HybridView#Cycle", "[onError] view: ${impl?.hashCode() ?: 0} canReload: $canReload")
        // When canReload is false, the view is torn down in reverse order before the host is told:
        // pause if resumed, stop if started, then destroy and detach. The implementation's pause
        // and stop are skipped when its view was never created, but the BridgeSession is still
        // paused and stopped. isResume and isStart are not reset here.
        ui {
            if (!canReload) {
                if (isResume) {
                    if (impl?.implView != null) {
                        impl?.onViewPause()
                    }
                    pluginEngine?.onPause()
                }

                if (isStart) {
                    if (impl?.implView != null) {
                        impl?.onViewStop()
                    }
                    pluginEngine?.onStop()
                }
                impl?.onDestroy()
                //分离自己占用的View，直接移除
                detachFromView()
            }
            //可以将该事件抛出，供页面开发人员调用
            callback?.onViewError(code, canReload)
        }
    }

    /**
     * 关闭
     */
    fun close() {
        MLog.i("HybridView#Cycle", "[close] view: ${impl?.hashCode() ?: 0}")
        ui {
            callback?.closeHybridView()
        }
    }

    fun onCreate() {
        impl?.onCreate()
    }

    fun onCreateView() {
        impl?.onCreateViewAsync()
    }

    fun onCreateViewDone() {
        // If the implementation has no view yet, nothing runs, and queued lifecycle calls stay
        // queued.
        impl?.implView?.run {
            if (parent == null) {
                MLog.i("HybridView#Cycle", "[onCreateViewDone] view: ${impl?.hashCode() ?: 0}")
                // The view's existing FrameLayout params are reused when present; in either case
                // the view is forced to fill this container.
                val params = layoutParams as? LayoutParams ?: LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                params.width = LayoutParams.MATCH_PARENT
                params.height = LayoutParams.MATCH_PARENT
                layoutParams = params
                // Inside run, this is the implementation's view, and addView adds it to this
                // HybridView.
                addView(this)
            } else {
                MLog.e(
                    "HybridView#Cycle",
                    "[onCreateViewDone] view: ${impl?.hashCode() ?: 0} the impl view has been attached before, skip. "
                )
            }
            // Queued calls replay in arrival order, so an onStart then onResume queued early still
            // run as start then resume. They run even if the view was already attached. The list
            // is cleared afterwards so no call runs twice.
            suspendedLifeCycleMethods.forEach {
                //切回主线程，然后调用完成
                JobDispatcher.doOnMainDelay({ it() }, 0)
            }
            suspendedLifeCycleMethods.clear()
        }
    }

    fun onStart() {
        // The flag is set before forwarding so that onError knows whether a stop is needed during
        // teardown.
        isStart = true
        checkNotNullOrSuspendOnMain(impl?.implView) {
            impl?.onViewStart()
        }
        // The BridgeSession is notified at once, so it can see start before the implementation's
        // view does when that call was queued.
        pluginEngine?.onStart()
    }

    fun onResume() {
        isResume = true

        checkNotNullOrSuspendOnMain(impl?.implView) {
            impl?.onViewResume()
        }
        pluginEngine?.onResume()
    }

    fun onPause() {
        isResume = false
        checkNotNullOrSuspendOnMain(impl?.implView) {
            impl?.onViewPause()
        }
        pluginEngine?.onPause()
    }

    fun onStop() {
        isStart = false
        checkNotNullOrSuspendOnMain(impl?.implView) {
            impl?.onViewStop()
        }
        pluginEngine?.onStop()
    }

    fun onDestroy() {
        // This order matters: detachFromView reads impl, so it must run before impl is nulled
        // below.
        impl?.onDestroy()
        pluginEngine?.onDestroy()

        //分离自己占用的View，直接移除
        detachFromView()

        //置空各各信息
        pluginEngine = null
        runtime = null
        // From here on, calls to the lifecycle methods, loadUrl and refresh are no-ops.
        impl = null
        callback = null
        fragment = null
        activity = null

        //注销事件
        EventBusHelper.unregister(this)
    }

    fun refresh() {
        impl?.refresh()
    }

    override fun getUrl(): String {
        // This returns the entry's home page URL rather than the page currently loaded, and an
        // empty string before initialize.
        return this.entry?.homePageUrl ?: ""
    }

    fun downgrade(){
        MLog.d(TAG,"No Downgrade")
    }

    /**
     * 执行某些需要等待Hybrid类型确定之后才能继续的声明周期方法
     * @param any 主要用来判断Hybrid类型是否已经确认，如果不为空，表示不用等待可以立即执行
     * @param function 在切换到主线程执行的方法，切换主线程肯定会造成延时，所以不会立即执行
     */
    fun checkNotNullOrSuspendOnMain(any: Any?, function: () -> Unit) {
        // Even a ready view is not called synchronously: the call is always scheduled through
        // JobDispatcher.
        if (any != null) {
            //切回主线程，然后调用完成
            JobDispatcher.doOnMainDelay({ function() }, 0)
        } else {
            // Queued closures read impl when they run, not when they were queued, so after
            // onDestroy they would do nothing.
            suspendedLifeCycleMethods.add(function)
        }
    }

    /**
     * 分离自己占用的View，直接移除
     */
    private fun detachFromView() {
        // This removes the implementation's view from this container only when it is attached, and
        // does nothing when there is no view.
        impl?.implView?.run {
            if (parent != null) {
                removeView(this)
            }
        }
        //清空缓存的生命周期方法
        suspendedLifeCycleMethods.clear()
    }

    /**
     * 处理Activity回调事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEventBackgroundThread(event: ActivityMessageEvent) {
        // This handler runs on an EventBus background thread. It acts only on requestCode 4 with
        // RESULT_OK and a non-null intent, and rebroadcasts that intent through the activity. Once
        // onDestroy has cleared activity, it does nothing.
        when {
            event.requestCode == 4 -> {
                when (event.resultCode) {
                    Activity.RESULT_OK -> {
                        val data = event.intent
                        if (data != null) {
                            activity?.sendBroadcast(data)
                        }
                    }
                }
            }
        }
    }
}
