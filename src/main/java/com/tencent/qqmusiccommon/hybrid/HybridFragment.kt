/*
 * Hosts a HybridView, which holds either a web page or a Hippy page, inside a fragment with a
 * configurable title bar, status-bar padding and a bottom margin for the minibar. onCreate reads
 * the HybridViewEntry and the web-back flag from the arguments and registers a back handler.
 * onCreateView inflates the layout only once, applies the argument flags, and then creates,
 * initializes and attaches the HybridView. Fragment lifecycle calls are forwarded to the
 * HybridView, and each resume and pause sends a visibility broadcast. The view reports loading,
 * display, errors and titles back through HybridViewCallback. Page-driven calls such as
 * setTopBarParams, setActionBtn and setTopBtnColor reshape the title bar through shared flags like
 * forceHideTopbar, hideTopBar, isTransparent and needColorFilter.
 */
package com.tencent.qqmusiccommon.hybrid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.toColorInt

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.tencent.mobileqq.CustomWebView
import com.tencent.mobileqq.plugins.EventPlugin
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.fragment.webshell.WebActionBtn
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.fragment.BaseDetailFragment
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.smtt.sdk.WebView

import app.hybrid.TopBarAnimator
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResColor
import app.res.ResourceIds
import app.res.StringRes

import java.net.URLDecoder

open class HybridFragment : BaseDetailFragment(), HybridViewCallback {
    val TAG = "HybridFragment"

    /**
     * Page state codes compared by setWebViewState, with None (0) as the initial value; only the
     * getter of this one is public.
     */
    var WebView_State_None = 0
        private set
    val WebView_State_Display = 1
    val WebView_State_Loading = 2
    val WebView_State_Server_Error = 3
    val WebView_State_Network_Error = 4

    /**
     * Last value passed to setWebViewState; it stays None until the hybrid view first reports
     * loading, display or an error.
     */
    var state = WebView_State_None

    /**
     * Kept across view re-creation so the layout is inflated only once per fragment instance;
     * onDestroy clears it.
     */
    var rootView: View? = null
    var titlebar: RelativeLayout? = null
    var backBtn: ImageView? = null
    var titleView: TextView? = null
    var statusBar: View? = null
    var hybridView: HybridView? = null

    var hybridContainer: FrameLayout? = null

    /**
     * 各种界面状态下标题文字
     */
    var titleStr = ""
    /**
     * Read only by transparentTopBar, where it decides whether a transparent top bar also calls
     * hideStatusBar(true).
     */
    var needFullScreen = true
    /**
     * Set by setBackImgParams; when true, setTopBtnColor also swaps the back button drawable to
     * match the chosen text colour.
     */
    var needColorFilter = false

    /**
     * Replaced in onCreate by the argument value, which defaults to true when arguments exist;
     * while true, back goes through web history before leaving the fragment.
     */
    var needWebBack = false
    /**
     * Bound to rootView in top bar modes "1" and "2" of setTopBarParams, and its scrollListener is
     * attached to the web view there.
     */
    var mTopBarScrollController = TopBarAnimator()

    /**
     * Close-button modes passed to setBackImgParams as nCloseMode.
     */
    val CLOSE_BUTTON_MODE_DEFAULT = 1
    val CLOSE_BUTTON_MODE_CROSSFRAGMENT = 2

    var entry: HybridViewEntry? = null

    /**
     * When true, onCreateView navigates back immediately and returns no view.
     */
    var closeOnStart = false

    /**
     * Last value given to onSetMinibar; when the cached rootView is reused, onCreateView restores
     * minibar visibility from it.
     */
    var showMinibar = true

    // fullscreen 模式下，是否隐藏topbar
    var hideTopBar = false

    // 是否固定隐藏topbar
    var forceHideTopbar = false

    // 是否启用透明topbar
    var isTransparent = false

    /**
     * Empty string unless the hybrid view is a web page whose impl is a WebViewImpl with a
     * non-null currentUrl.
     */
    val currentUrl: String
        get() {
            var ret = ""
            if (hybridView?.isWeb == true) {
                val webView = hybridView?.impl as? WebViewImpl
                webView?.currentUrl?.let {
                    ret = it
                }
            }
            return ret
        }

    /**
     * Uses the entry's Hippy page id, or an empty string when no entry is set.
     */
    override fun getPathID(): String {
        return entry?.hippPageId ?: ""
    }

    /**
     * Does nothing when the fragment is detached; otherwise the Intent with the visibility flag
     * and the page URL is sent from a background job.
     */
    private fun sendVisibilityChangedBroadcast(visible: Boolean) {
        MLog.d("plugin", "SENDING !!! VISIBILITY BROADCAST $visible")
        val context = activity ?: return

        // Read here, before the background job starts, so the URL is taken on the calling thread
        // rather than in the job.
        val url = currentUrl
        JobDispatcher.doOnBackground {
            val intent = Intent(EventPlugin.VISIBILITY_CHANGED_FILTER).apply {
                putExtra(EventPlugin.KEY_VISIBLE, visible)
                putExtra(EventPlugin.KEY_VISIBLE_URL, url)
            }
            context.sendBroadcast(intent)
        }
    }

    /**
     * Closing from the hybrid side is treated as a cancelled result.
     */
    override fun closeHybridView() {
        finishWebView(Activity.RESULT_CANCELED)
    }

    @JvmOverloads
    fun finishWebView(resultCode: Int, customExtra: Boolean = false) {
        requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        MLog.d("hybridTime","onCreate")
        if (bundle != null) {
            // Falls back to a fresh HybridViewEntry when the key is missing; a parcelable of
            // another type under this key makes the cast throw.
            val hybridArg = (bundle.getParcelable<Parcelable>("HYBRID_VIEW_ENTRY")
                    ?: HybridViewEntry()) as HybridViewEntry

            // Copies the existing Hippy params into a new bundle and adds app_type, then hands the
            // merged bundle back to the entry.
            val hippyParams = Bundle().apply {
                putAll(hybridArg.hippyParams)
                putString("app_type", "qmsimple")
            }
            MLog.i(TAG, "hippy param keys=" + hippyParams.keySet())
            hybridArg.hippyParams(hippyParams)
            this.entry = hybridArg

            needWebBack = bundle.getBoolean("HYBRID_VIEW_WEB_BACK", true)
        }
        // Registered with the fragment as lifecycle owner, so the callback only intercepts back
        // presses while this fragment is started.
        requireActivity().onBackPressedDispatcher.apply {
            val fragment = this@HybridFragment
            addCallback(fragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A null entry also takes the else branch. Web pages first go back in their
                    // own history when canGoBack() and needWebBack are both true.
                    if (entry?.supportHippy() == false) {
                        val webView = hybridView?.implView as? CustomWebView
                        webView?.apply {
                            if (canGoBack() && needWebBack) {
                                goBack()
                            } else {
                                // When navigateBack throws IllegalStateException, the fragment is
                                // removed directly with a state-loss-tolerant commit so back still
                                // closes it.
                                try {
                                    fragment.navigateBack()
                                } catch (e: IllegalStateException) {
                                    val ft = fragment.parentFragmentManager.beginTransaction()
                                    ft.remove(fragment)
                                    ft.commitAllowingStateLoss()
                                }
                            }
                        }
                    } else {
                        try {
                            fragment.navigateBack()
                        } catch (e: IllegalStateException) {
                            val ft = fragment.parentFragmentManager.beginTransaction()
                            ft.remove(fragment)
                            ft.commitAllowingStateLoss()
                        }
                    }
                }
            })
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MLog.d("hybridTime","onCreateView")
        // Returning null here means no view is created for this fragment instance.
        if (closeOnStart) {
            navigateBack()
            return null
        }
        // On the first call the layout is built and the hybrid view created; later calls reuse
        // rootView and only restore the minibar visibility.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_hybrid, container, false)
            rootView?.apply {
                backBtn = findViewById(ResourceIds.hybrid_back)
                // Routes through the activity dispatcher, so the title-bar back button follows the
                // same rules as the system back key.
                backBtn?.setOnClickListener {
                    requireActivity().onBackPressed()
                }

                var hasStatusBar = true

                var hideMinibar = false
                arguments?.apply {
                    // Without arguments the defaults apply: status bar padding shown, normal
                    // background, top bar shown, minibar shown.
                    hasStatusBar = getBoolean(BaseThemeFragment.KEY_HAS_STATUS_BAR, true)
                    val transBg = getBoolean(BaseThemeFragment.KEY_TRANS_BG, false)

                    forceHideTopbar = getBoolean(BaseThemeFragment.KEY_HIDE_TOPBAR, false)

                    hideMinibar = getBoolean(BaseThemeFragment.KEY_HIDE_MINIBAR, false)
                    if (hideMinibar) {
                        val activity = requireActivity()
                        if (activity is BaseActivity) {
                            // Passes true here, the same value that onSetMinibar(!hideMinibar)
                            // turns into a zero bottom margin below.
                            activity.setMinibarVisibility(hideMinibar, false)
                        }
                    }
                    if (transBg) {
                        findViewById<RelativeLayout>(ResourceIds.frag_bg).apply {
                            setBackgroundResource(ResColor.transparent)
                        }
                    }
                }

                hybridContainer = findViewById(ResourceIds.webview_container)

                // Must run after hybridContainer is found, because it edits the container's layout
                // params.
                onSetMinibar(!hideMinibar)

                statusBar = findViewById(ResourceIds.status_bar_padding)
                if (hasStatusBar) {
                    statusBar?.visibility = View.VISIBLE
                    statusBar?.let { statusBar ->
                        val param: ViewGroup.LayoutParams = statusBar.layoutParams
                        // Sizes the padding view to the real status bar height so content starts
                        // below it.
                        param.height = NotchScreenAdapter.getStatusBarHeight()
                        statusBar.layoutParams = param
                    }
                } else {
                    statusBar?.visibility = View.GONE
                }

                titlebar = findViewById(ResourceIds.hybrid_titlebar)
                titleView = findViewById(ResourceIds.hybrid_title)

                // Once this is set, updateTitlebar, setTopBarParams and setTopbarVisibility return
                // early, so the bar stays hidden.
                if (forceHideTopbar) {
                    titlebar?.visibility = View.GONE
                }

                HybridView(context).also { webView ->
                    hybridView = webView
                    // Reuses the view's own layout params if it already has any; otherwise it
                    // creates new MATCH_PARENT params.
                    val params = webView.layoutParams?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    } ?: ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webView.layoutParams = params
                    hybridContainer?.addView(webView)
                    // Without an entry the view is added to the container but never initialized.
                    entry?.also {
                        // The fragment acts as both callback arguments; initialize, onCreate and
                        // onCreateView run in this order before any forwarded lifecycle call.
                        webView.initialize(it, requireActivity(), this@HybridFragment, false, this@HybridFragment)
                        webView.onCreate()
                        webView.onCreateView()
                    }
                }
            }
        } else {
            (requireActivity() as? BaseActivity)?.setMinibarVisibility(!showMinibar, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the cached root makes a later onCreateView inflate and set up the view again.
        rootView = null
        hybridView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        hybridView?.onPause()
        sendVisibilityChangedBroadcast(false)
    }

    override fun onResume() {
        super.onResume()
        MLog.d("hybridTime", "onResume")
        hybridView?.onResume()
        sendVisibilityChangedBroadcast(true)
    }

    fun onSetMinibar(showMinibar: Boolean) {
        // For example, true gives a bottom margin of minibar_minibar_half_height pixels, and false
        // gives 0, letting the page reach the bottom.
        val bottom = if (showMinibar) Resource.getDimensionPixelSize(DimenRes.minibar_minibar_half_height) else 0
        val params = hybridContainer?.layoutParams as? RelativeLayout.LayoutParams
        params?.bottomMargin = bottom
        // Stored so that onCreateView can restore the minibar when it reuses the cached view.
        this.showMinibar = showMinibar
        hybridContainer?.layoutParams = params
    }

    override fun onStart() {
        super.onStart()
        hybridView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        hybridView?.onStop()
    }

    override fun onViewDisplay() {
        setWebViewState(WebView_State_Display)
    }

    override fun onViewLoading() {
        setWebViewState(WebView_State_Loading)
    }

    /**
     * Every error is shown as a server error, whatever the code or recoverability, which hides the
     * web view.
     */
    override fun onViewError(errorCode: Int, recoverable: Boolean) {
        val strCode = Resource.getString(StringRes.online_message_load_failed_data_err_title) + " (" + errorCode + ")"
        val strMsg = if (recoverable) Resource.getString(StringRes.online_message_load_failed_data_err_desc) else null
        setWebViewState(WebView_State_Server_Error)
    }

    override fun onWebViewReceivedTitle(title: String) {
        // Titles that are HTTP URLs are ignored so the page address never appears as the title.
        if (!CgiUtil.isHttpUrl(title)) {
            updateTitlebar(title, false)
        }
    }

    /**
     * Display makes the view visible. Loading and both error states make it INVISIBLE, which keeps
     * its layout space. None changes nothing.
     */
    fun setWebViewState(state: Int) {
        this.state = state
        val webView = this.webView

        when {
            this.state == WebView_State_Display -> {
                webView?.visibility = View.VISIBLE
            }

            this.state == WebView_State_Loading -> {
                webView?.visibility = View.INVISIBLE
            }

            this.state == WebView_State_Server_Error || this.state == WebView_State_Network_Error -> {
                webView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The hybrid view's underlying view, which the top bar code casts to CustomWebView or WebView
     * as needed.
     */
    val webView: View?
        get() {
            return hybridView?.implView
        }

    /**
     * Blanks a title equal to the home page URL, either raw or URL-decoded; e.g. home "a%20b" with
     * title "a b" gives "". Decoding errors are swallowed.
     */
    fun setWebViewTitle(title: String) {
        var title = title
        if (!TextUtils.isEmpty(title)) {
            if (title == entry?.homePageUrl) title = ""
            else {
                try {
                    if (title == URLDecoder.decode(entry?.homePageUrl)) title = ""
                } catch (e: Throwable) {
                }
            }
        }
        titleStr = title
        MLog.d(TAG, "titleStr: $titleStr, TitleView: $titleView")

        titleView?.apply {
            text = titleStr
        }
    }

    /**
     * A null song is ignored; otherwise an action sheet for it is opened on the current activity.
     */
    fun showActionSheet(info: SongInfo?) {
        info ?: return
        val activity = requireActivity()
        PlayListActionSheet(activity, info, this).show()
    }

    /**
     * hideTitle false shows the bar and title, and unless hideTopBar is set, it places the
     * container below the bar. hideTitle true hides only the title text.
     */
    fun updateTitlebar(title: String, hideTitle: Boolean) {
        if (forceHideTopbar) {
            return
        }
        setWebViewTitle(title)
        when (hideTitle) {
            false -> {
                titlebar?.visibility = View.VISIBLE
                titleView?.visibility = View.VISIBLE
                if (!hideTopBar) {
                    expandWebView(false)
                }
            }
            true -> titleView?.visibility = View.GONE
        }
    }

    /**
     * Returns false if anything throws and true otherwise. hidden "1" wins over type; "text" shows
     * the text button; "pic" loads an image button.
     */
    fun setActionBtn(listener: View.OnClickListener, webActionBtn: WebActionBtn): Boolean {
        try {
            webActionBtn.root = rootView
            val bean = webActionBtn.webActionBtnBean

            val type = bean.type
            val content = bean.content
            val needDot = bean.needDot
            val hidden = bean.hidden

            val imgBtn: ImageView? = webActionBtn.imgBtn
            val controlBtn: TextView? = webActionBtn.controlBtn
            when {
                "1" == hidden -> {
                    // 按钮:隐藏
                    imgBtn?.visibility = View.GONE
                    controlBtn?.visibility = View.GONE
                    imgBtn?.setOnClickListener(null)
                }

                "text" == type -> {
                    // 按钮:文字
                    controlBtn?.visibility = View.VISIBLE
                    imgBtn?.visibility = View.GONE
                    controlBtn?.text = content
                    controlBtn?.setOnClickListener(listener)
                }

                "pic" == type -> {
                    // 按钮:分享
                    if (!content.startsWith("data:image")
                            && content.startsWith("http")) {
                        // Only http(s) URLs are loaded; other content leaves both buttons as they
                        // were. The image button appears only after the bitmap arrives.
                        Glide.with(requireActivity())
                                .asBitmap()
                                .load(content)
                                .into(object : CustomTarget<Bitmap>() {

                                    override fun onLoadCleared(placeholder: Drawable?) {}

                                    // Swaps the visible control from the text button to the loaded
                                    // image and attaches the listener to it.
                                    override fun onResourceReady(resource: Bitmap,
                                                                 transition: Transition<in Bitmap>?) {
                                        imgBtn?.setImageBitmap(resource)
                                        imgBtn?.visibility = View.VISIBLE
                                        imgBtn?.setOnClickListener(listener)
                                        controlBtn?.visibility = View.GONE
                                    }
                                })
                    }
                }

                "icon" == type -> {
                }
            }
        } catch (e: Throwable) {
            return false
        }

        return true

    }

    /**
     * 透明topbar
     */
    fun transparentTopBar(isTrans: Boolean, fullScreen: Boolean) {
        // Does nothing before the view exists. The flag is stored so setTopBarParams can skip the
        // background colour for transparent bars.
        if (getView() == null) {
            MLog.e(TAG, "[transparentTopBar] mRoot null")
            return
        }
        isTransparent = isTrans
        // Transparent bars get a clear background and may hide the status bar. Opaque bars get the
        // theme card colour. Both end by setting the container's top margin.
        if (isTrans) {
            titlebar?.visibility = View.VISIBLE
            titlebar?.setBackgroundColor(Resource.getColor(ResColor.transparent))
            if (needFullScreen) {
                hideStatusBar(true)
            }
        } else {
            titlebar?.visibility = View.VISIBLE
            titlebar?.setBackgroundColor(ThemeManager.getColorForContext(requireActivity(), ColorRes.skin_card_bg_color))
        }
        expandWebView(fullScreen)
    }

    /**
     * 扩展WebView占位
     */
    private fun expandWebView(fullScreen: Boolean) {
        // fullScreen sets topMargin to 0 so the page slides under the top bar; otherwise the
        // margin equals the normal top bar height.
        if (hybridContainer != null) {
            val params = hybridContainer?.layoutParams as RelativeLayout.LayoutParams
            if (fullScreen) {
                params.topMargin = 0
                MLog.e("$TAG#BugTrace", "[expandWebView] set topMargin to 0")
            } else {
                if (NotchScreenAdapter.isNotchScreen()) {
                    params.topMargin = NotchScreenAdapter.getNormalTopBarHeight()
                } else {
                    params.topMargin = NotchScreenAdapter.getNormalTopBarHeight()
                }
                MLog.e("$TAG#BugTrace", "[expandWebView] set topMargin to not-0")
            }
            hybridContainer?.layoutParams = params
        }
    }

    @SuppressLint("InlinedApi")
    fun hideStatusBar(hide: Boolean, light: Int = -1) {
        // Intentionally left empty.
    }

    /**
     * hideParam chooses the mode: "1" overlay, "2" scroll-driven alpha gradient, "3" opaque full
     * screen, anything else opaque below the bar. Then background, back button and colours are
     * applied.
     */
    fun setTopBarParams(hideParam: String, colorType: String?, buttonType: String, backgroundColorType: String, rightBtnColor: String?, @Suppress("UNUSED_PARAMETER") rightbtnColorType: String?, rightbtnJson: String?) {
        // 固定隐藏
        if (forceHideTopbar) {
             return
        }
        // A null colorType becomes ""; when buttonType is "0" to "3", colorType must parse as an
        // Int or toInt throws.
        var colorType = colorType?:""
        when (hideParam) {

            // 浮层模式
            "1" -> {
                // The controller is bound before its listener is attached to the web view, so
                // scrolling drives an already bound top bar.
                mTopBarScrollController.bindTopBar(rootView, false, false)
                (webView as CustomWebView).setOnCustomScrollChangeListener(mTopBarScrollController.scrollListener)
                hideTopBar = true
                titlebar?.visibility = View.VISIBLE
                transparentTopBar(true, true) // 背景颜色透明，启用全屏
            }

            // 透明渐变
            "2" -> {
                titlebar?.visibility = View.VISIBLE
                hideTopBar = true
                transparentTopBar(true, true) // 背景颜色透明，启用全屏
                mTopBarScrollController.bindTopBar(rootView, true, false)
                (webView as CustomWebView).setOnCustomScrollChangeListener(mTopBarScrollController.scrollListener)
                (webView as? WebView)?.apply {
                    // Starts the alpha from the current scroll offset, so a page that is already
                    // scrolled shows the right opacity at once.
                    mTopBarScrollController.updateTopBarAlpha(this@HybridFragment.rootView, webScrollY)
                }
                // Forces white button colour in gradient mode, overriding the caller's colorType.
                colorType = "2"
            }

            // 显示并且不透明
            "3" -> {
                titlebar?.visibility = View.VISIBLE
                transparentTopBar(false, true)
                hideTopBar = false
                colorType = "0" // topbar 按钮颜色自动改变
            }

            else -> { // 默认不透明
                hideTopBar = false
                transparentTopBar(false, false)
                titlebar?.visibility = View.VISIBLE
            }
        }
        // Transparent bars keep their clear background; only opaque ones take the background
        // colour type.
        if (!isTransparent) {
            setTopBarBackgroundColorType(backgroundColorType)
        }
        if (!TextUtils.isEmpty(buttonType)) {
            // buttonType "3" gives a custom icon in cross mode, "2" the default icon, "1" hides
            // the button, "0" a custom icon; e.g. "2" with colorType "2" picks title_back_white.
            if ("3" == buttonType) {
                // 关闭:叉按钮
                setBackImgParams(true, true, CLOSE_BUTTON_MODE_CROSSFRAGMENT, colorType.toInt())
            } else if ("2" == buttonType) {
                setBackImgParams(true, false, CLOSE_BUTTON_MODE_DEFAULT, colorType.toInt())
            } else if ("1" == buttonType) {
                // 隐藏:关闭后退按钮
                setBackImgParams(false, false, CLOSE_BUTTON_MODE_DEFAULT, colorType.toInt())
            } else if ("0" == buttonType) {
                // 秀:默认的后退按钮
                setBackImgParams(true, true, CLOSE_BUTTON_MODE_DEFAULT, colorType.toInt())
            }
        }
        // Runs last so it sees the needColorFilter value that setBackImgParams just set.
        setTopBtnColor(colorType,  rightbtnJson)
    }

    /**
     * Applies the top bar text color and back button image.
     */
    fun setTopBtnColor(color: String?, rgbHex: String?) {

        //默认文字颜色
        val skinIconNomalColor = Resource.getColor(ResColor.skin_text_main_color_ivory)
        // Ivory is the fallback, so unknown codes and bad hex lengths keep it. "0" follows light
        // or dark mode, "1" is black, "2" is white, and codes containing "3" use rgbHex.
        var textColor: Int = skinIconNomalColor
        //带标题webview topbar button颜色
        if ("0" == color) {
            //自动变化
            textColor = if (ThemeManager.isLightMode(context)) {
                // light
                Resource.getColor(ResColor.skin_text_main_color_ivory)
            } else {
                // dark
                Resource.getColor(ResColor.skin_text_main_color_ebony)
            }
            if (needColorFilter) {
                if (ThemeManager.isLightMode(requireContext())) {
                    backBtn?.setImageResource(DrawableRes.title_back_white)
                } else {
                    backBtn?.setImageResource(DrawableRes.title_back_black)
                }
            }
        } else if ("1" == color) {
            //黑色
            textColor = "#000000".toColorInt()
            if (needColorFilter) {
                backBtn?.setImageResource(DrawableRes.title_back_white)
            }
        } else if ("2" == color) {
            //白色
            textColor = "#FFFFFF".toColorInt()
            if (needColorFilter) {
                backBtn?.setImageResource(DrawableRes.title_back_black)
            }
        } else if (color?.contains("3") == true) {
            //需要结合rgb16进制color
            try {
                var temp = rgbHex?.replace("#", "") ?: ""
                if (temp.length == 6) {
                    textColor = "#$temp".toColorInt()
                } else if (temp.length == 8) {
                    // An 8-character value is read as RRGGBBAA and rotated to AARRGGBB; e.g.
                    // "#11223380" becomes "#80112233".
                    temp = temp.substring(6, 8) + temp.substring(0, 6)
                    textColor = "#$temp".toColorInt()
                }
            } catch (e: Throwable) {
                // Parse failures fall back to opaque black.
                textColor = "#ff000000".toColorInt()
            }
            if (needColorFilter) {
                backBtn?.setImageResource(DrawableRes.title_back_black)
            }
        }
        // The colour tints both the back icon and the title text.
        backBtn?.setColorFilter(textColor)
        titleView?.setTextColor(textColor)
    }

    /**
     * topbar 的背景色 type
     */
    fun setTopBarBackgroundColorType(backgroundColorType: String) {
        // "1" gives plain white; any other value uses the theme's sub mask colour resource.
        if ("1" == backgroundColorType) {
            titlebar?.setBackgroundColor(Color.WHITE)
        } else {
            titlebar?.setBackgroundResource(ThemeManager.getColorResId(requireActivity(), ColorRes.skin_sub_mask_color))
        }
    }

    /**
     * A custom close icon enables needColorFilter. A shown default icon is white when
     * nCloseBtnColor is 2, otherwise black, and disables it. A hidden button enables it.
     */
    fun setBackImgParams(bShowClose: Boolean, bCustomClose: Boolean, nCloseMode: Int, nCloseBtnColor: Int) {
        // 控制关闭按钮的显示/隐藏
        if (bShowClose) {
            backBtn?.visibility = View.VISIBLE
        } else {
            backBtn?.visibility = View.GONE
        }

        // 关闭按钮：使用默认/自定义的
        if (bCustomClose) {
            backBtn?.setImageDrawable(Resource.getDrawable(DrawableRes.activity_back_selector))
            needColorFilter = true
        } else {
            if (bShowClose) {
                if (nCloseBtnColor == 2) {
                    backBtn?.setImageDrawable(Resource.getDrawable(DrawableRes.title_back_white))
                } else {
                    backBtn?.setImageDrawable(Resource.getDrawable(DrawableRes.title_back_black))
                }
                needColorFilter = false
            } else {
                needColorFilter = true
            }
        }
    }

    /**
     * Ignored while forceHideTopbar is set, so callers cannot re-show a bar hidden by the
     * arguments.
     */
    fun setTopbarVisibility(visibility: Int) {
        if (forceHideTopbar) {
            return
        }
        titlebar?.visibility = visibility
    }

}
