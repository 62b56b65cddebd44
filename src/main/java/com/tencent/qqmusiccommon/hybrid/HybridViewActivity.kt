/*
 * Hosts a hybrid page in one activity. onCreate reads a HybridViewEntry from the intent extras,
 * defaults the hide-minibar flag to true, and navigates the nav host to the hybrid fragment with
 * those extras as arguments. loadUrl and getUrl act on the HybridView of the nav host's current
 * primary fragment, which is looked up again on each access. A ChooseImageEvent opens a system
 * image chooser, and the picked URIs go back through the stored callback in onActivityResult. The
 * activity finishes on any view error, on closeHybridView, or on a close event naming its own page
 * entry.
 */
package com.tencent.qqmusiccommon.hybrid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.res.LayoutIds
import app.res.ResourceIds
import calvanix.ChooseImageEvent
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HybridViewActivity : BaseActivity(), IWebView, HybridViewCallback {
    companion object {
        private const val TAG = "HybridViewActivity"

        const val SHOW_ERROR_TOAST = "SHOW_ERROR_TOAST"
        const val HYBRID_VIEW_ENTRY = "HYBRID_VIEW_ENTRY"
        const val HYBRID_VIEW_WEB_BACK = "HYBRID_VIEW_WEB_BACK"
        const val HYBRID_PROGRESS = "HYBRID_PROGRESS"
        const val HYBRID_SHOWID = "HYBRID_SHOWID"
    }

    var progress: Float = 0f
        private set
    var showId = ""
        private set

    // 是否发生过致命错误
    private var hasFatalError = false

    /**
     * Caps font scale at 1.0. For example, a system scale of 1.3 becomes 1.0, and scales at or
     * below 1.0 are left alone. It runs here because applyOverrideConfiguration is only accepted
     * before the activity's resources are first used.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val res = newBase?.resources?.configuration
        if (res != null && res.fontScale > 1f) {
            MLog.i("MainActivity",
                "Override fontScale: ${res.fontScale} -> 1.0f")
            val config = Configuration(res)
            config.fontScale = 1.0f
            applyOverrideConfiguration(config)
        }
    }

    /**
     * Null when the extras lack a HybridViewEntry under HYBRID_VIEW_ENTRY; then no close event can
     * match this activity.
     */
    private var entry: HybridViewEntry? = null
    lateinit var mNavController: NavController

    // 默认展示错误toast
    private var showErrorToast = true

    private val mHolderView: FrameLayout by lazy {
        findViewById(ResourceIds.hybrid_frame)
    }
    // The hybrid view of the page that this activity's nav host shows.
    private val mHybridView: HybridView?
        get() = (supportFragmentManager.findFragmentById(ResourceIds.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment as? HybridFragment)?.hybridView

    /**
     * Request code that onActivityResult matches to recognise the image chooser's answer.
     */
    val FILE_CHOOSER_RESULT_CODE = 50000
    /**
     * The pending chooser callback; chooseImage replaces it, and onActivityResult answers it once
     * and then clears it.
     */
    private var imageChooserCallback: ValueCallback<Array<Uri>>? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChooseImageEvent) {
        chooseImage(event.callback)
    }

    /**
     * Stores the callback, overwriting any pending one, then opens a chooser for openable content
     * of any image type.
     */
    fun chooseImage(callback: ValueCallback<Array<Uri>>) {
        imageChooserCallback = callback
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "选择图片"),
            FILE_CHOOSER_RESULT_CODE)
    }

    /**
     * Only results carrying FILE_CHOOSER_RESULT_CODE are handled; any other request code leaves
     * the stored callback untouched.
     */
    public override fun onActivityResult(requestCode: Int,
                                         resultCode: Int,
                                         imageResult: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageResult)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK
                && imageResult != null)
            {
                val urlString = imageResult.dataString
                val clipData = imageResult.clipData
                val imageUris = arrayListOf<Uri>()
                // Clip items are collected first and the single data URI is appended after them.
                // For example, two clip items plus a data string give three URIs.
                if (clipData != null) {
                    val count = clipData.itemCount
                    if (count > 0) {
                        for (i in 0 until count) {
                            val item = clipData.getItemAt(i)
                            val imageUri = item.uri
                            imageUris.add(imageUri)
                        }
                    }
                }

                if (urlString != null) {
                    val uri = Uri.parse(urlString)
                    imageUris.add(uri)
                }
                // An exception thrown by the callback is logged rather than propagated, so the
                // callback is still cleared below.
                try {
                    imageChooserCallback?.onReceiveValue(
                            imageUris.toTypedArray()
                    )
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                }
            } else {
                // A cancelled pick, or one with no result intent, is reported as null.
                imageChooserCallback?.onReceiveValue(null)
            }
            imageChooserCallback = null
        }
    }

    override fun closeHybridView() {
        finish()
    }

    /**
     * Reads the entry held by the current hybrid view, not this activity's entry. It returns an
     * empty string when there is no hybrid fragment or entry.
     */
    override fun getUrl(): String {
        return mHybridView?.entry?.homePageUrl ?: ""
    }

    /**
     * Does nothing when no hybrid fragment is currently shown.
     */
    override fun loadUrl(url: String) {
        if (hasFatalError) {
            MLog.w(TAG, "[refresh] blocked by fatal error flag. ")
            return
        }
        MLog.i(TAG, "[loadUrl] $url")
        mHybridView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != 26) { // 8.0上不修改方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(LayoutIds.activity_hybrid)
        var params: Bundle? = intent?.extras
        entry = params?.getParcelable<Parcelable>(HYBRID_VIEW_ENTRY) as? HybridViewEntry

        // An existing hide-minibar value is read and written back unchanged, so only a missing key
        // becomes true.
        if (params != null) {
            val keyHideMinibar = BaseThemeFragment.KEY_HIDE_MINIBAR
            val hideMinibar =
                params.getBoolean(keyHideMinibar, true)
            params.putBoolean(keyHideMinibar, hideMinibar)
        }

        mNavController = findNavController(ResourceIds.nav_host_fragment)
        // The same extras bundle, with the defaulted flag, becomes the fragment's arguments; null
        // extras navigate with no arguments.
        mNavController.navigate(ResourceIds.hybridFragment, params)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        MLog.i(TAG, "[start]")
    }

    override fun onResume() {
        super.onResume()
        MLog.i(TAG, "[resume]")
    }

    override fun onPause() {
        // Clears the pending window transition so the activity leaves without an animation.
        overridePendingTransition(0, 0)
        super.onPause()
        MLog.i(TAG, "[pause]")
    }

    override fun onStop() {
        super.onStop()
        MLog.i(TAG, "[stop]")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HybridViewCloseEvent?) {
        // Both the event's entry and this activity's entry must be present and equal. When several
        // hybrid activities are open, only those showing that Hippy page close.
        if (event != null
            && event.hippyPageEntry != null
            && event.hippyPageEntry == entry?.hippyPageEntry
        ) {
            finish()
        }
    }

    override fun onViewLoading() {
        // ignore
    }

    override fun onViewDisplay() {
        // ignore
    }

    /**
     * Always finishes, whether or not the error is recoverable; the flag only stops loadUrl calls
     * that arrive before the activity is gone.
     */
    override fun onViewError(errorCode: Int, recoverable: Boolean) {
        // 判断致命性错误，一旦发生，强制标记为退出中状态，不再尝试
        if (!hasFatalError && !recoverable) {
            hasFatalError = true
        }
        finish()
    }

    override fun onWebViewReceivedTitle(title: String) {
    }
}
