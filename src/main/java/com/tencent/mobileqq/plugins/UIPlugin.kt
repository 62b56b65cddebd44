/*
 * Handles UI requests that script in a hybrid page sends to native code. handleJsRequest reads the
 * method name, passes the raw string arguments (usually a JSON object first) to a private helper,
 * and answers through dispatchCallback with a result type: 0 for success, and 1 or -1 for failure
 * on most paths. The helpers act through the plugin's runtime, on the resolved hybrid fragment, a
 * NavController or the host activity. State is shared across calls: the keyboard-height callback
 * stored by getKeyboardHeight is consumed once when InputReceiver reports a height, receiverCount
 * keeps showKeyboard from registering a second live receiver, and the current action sheet is
 * dismissed before a new one is built. Login, logout and account binding finish asynchronously, so
 * their callbacks arrive after handleJsRequest has returned.
 */
package com.tencent.mobileqq.plugins

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.util.SparseArray
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.hybrid.PluginBase
import app.base.hybrid.ScriptRunner
import app.res.DrawableRes
import app.res.ResourceIds
import app.res.StringRes
import app.di.UseCaseProvider
import app.image.animation.AlbumRequest
import app.image.animation.SongStatsUtil
import app.lyric.tips.DesktopLyricHelper
import app.ui.thread.BannerTips
import app.music.base.BaseLifecycleActivity.ResultCallback
import com.tencent.mobileqq.CustomWebView
import com.tencent.qqmusic.business.song.PlaySongListSongInfoGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.fragment.webshell.WebActionBtn
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.appconfig.extra.CgiUtil
import com.tencent.qqmusiccommon.hybrid.ChildModeFragment
import com.tencent.qqmusiccommon.hybrid.HybridFragment
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiccommon.util.Util
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.ui.QQToastForMv
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.business.comment.InputActivity
import com.tencent.qqmusiclite.entity.Account
import com.tencent.qqmusiclite.fragment.navigateToAlbumDetail
import com.tencent.qqmusiclite.fragment.navigateToPlaylist
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.fragment.rightInLeftOutNavOptions
import com.tencent.qqmusiclite.push.AuthstManager
import com.tencent.qqmusiclite.ui.actionsheet.WebActionSheet
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The Boolean from handleJsRequest is not a success flag for the page. hideMiniPlayer,
 * showMiniPlayer, getKeyboardHeight and login return false even after acting. The result sent to
 * the callback is what tells the page whether an action worked.
 */
class UIPlugin : PluginBase() {
    /**
     * Number of currently registered [InputReceiver]s.
     *
     * An [InputReceiver] is registered on "showKeyboard" and unregistered once it
     * receives a result.
     */
    private var receiverCount = 0
    private val tag = "UIPlugin"
    /**
     * Callback id saved by getKeyboardHeight. onKeyboardHeight answers it once and then sets it
     * back to null, so each request gets at most one height. Null means no page is waiting for a
     * height.
     */
    private var keyboardHeightCallback: String? = null
    /**
     * The sheet shown by showActionSheet2. It is kept so that the next request, or a tap on one of
     * its items, can dismiss it.
     */
    private var actionSheet: WebActionSheet? = null
    private var lastCallback = ""

    fun getActionSheet(): WebActionSheet? {
        return actionSheet
    }

    fun setActionSheet(actionSheet: WebActionSheet?) {
        this.actionSheet = actionSheet
    }

    /**
     * Sends a type -1 result with an empty message and an empty extension object. onKeyboardHeight
     * uses it when the height cannot be put into JSON.
     */
    private fun sendCallbackError(callback: String) {
        dispatchCallback(callback, createResult(-1, "", JSONObject()))
    }

    /**
     * Tells whether the entry on top of the back stack is this fragment's page. It compares the
     * HybridViewEntry stored in the entry's arguments with the fragment's own entry, so
     * closeFragment pops only the page that was opened with that entry.
     */
    private fun checkEntry(entry: NavBackStackEntry, fragment: HybridFragment): Boolean {
        // The let block works as a safe cast: a missing HYBRID_VIEW_ENTRY argument, or a value of
        // another type, becomes null, and checkEntry then returns false.
        val passedEntry = entry.arguments?.get("HYBRID_VIEW_ENTRY").let {
            if (it is HybridViewEntry) {
                it
            } else {
                null
            }
        }
        MLog.d("${tag}::checkEntry", "entry: $passedEntry, fragment entry: ${fragment.entry}")
        if (passedEntry == null) {
            return false
        }
        return passedEntry == fragment.entry
    }

    /**
     * Closes the hybrid page for closeWebview and returns true on every path. closeOnStart is set
     * before navigation is tried, so it stays set even when the fragment is not on top of the
     * stack and nothing is popped. No callback is sent.
     */
    private fun closeFragment(): Boolean {
        val fragment = runtime.resolveFragment()
        if (fragment != null) {
            MLog.d(tag, "fragment not null")
            fragment.closeOnStart = true
            try {
                // findNavController throws IllegalStateException when the fragment is not inside a
                // navigation host; the catch below handles that case.
                val backStackEntry = fragment.findNavController().currentBackStackEntry
                if (backStackEntry != null && checkEntry(backStackEntry, fragment)) {
                    fragment.navigateBack()
                    return true
                }
                fragment.closeOnStart = true
            } catch (e: IllegalStateException) {
                MLog.d(tag, "navigation causes exception")
                // Fallback for a fragment outside a navigation graph: it is removed with a plain
                // transaction on its parent FragmentManager.
                with(fragment.parentFragmentManager.beginTransaction()) {
                    this.remove(fragment)
                    this.commit()
                }
            }
        }
        return true
    }

    /**
     * Looks up full SongInfo records for the songs the page described, then opens the fragment's
     * song action sheet for the first one returned. Ids and mids are filtered on their own, so the
     * three lists can differ in length. Example: songs {songId 12, songMid null, type 1} and
     * {songId null, songMid "abc", type null} give songIds [12], songMids ["abc"] and types [1,
     * 0].
     */
    private fun showSongActions(songInfoList: List<PlaySongListSongInfoGson>) {
        val callback = object : GetSongInfo.SongInfoCallback {
            override fun onError(error: Throwable) {
                MLog.e(tag, "", error)
            }

            override fun onSuccess(songInfos: List<SongInfo>) {
                // An empty result passes null to showActionSheet through firstOrNull.
                runtime.resolveFragment().showActionSheet(songInfos.firstOrNull())
            }
        }
        val getSongInfo = UseCaseProvider.songInfo
        // The callback is set before invoke so that this request's result reaches the handler
        // above.
        getSongInfo.callback = callback
        getSongInfo.invoke(
            GetSongInfo.SongInfoParam(
                songIds = songInfoList
                    .map { it.songId?.toLong() ?: 0L }
                    .filter { it != 0L },
                songMids = songInfoList
                    .map { it.songMid }
                    .filterNotNull()
                    .filter { it.isNotEmpty() },
                types = songInfoList.map { it.type?.toInt() ?: 0 }
            )
        )
    }

    /**
     * Construct user's account info data
     */
    @Throws(JSONException::class)
    private fun buildAccountJson(account: Account?): JSONObject {
        // Missing fields fall back to empty strings, score -1 and vip 0, and skey is always empty.
        // A null account gives uin "", nickname "", face "", skey "", score -1, vip 0 and year
        // false.
        val json = JSONObject()
        json.put("uin", account?.uin ?: "")
        json.put("nickname", account?.nickName ?: "")
        json.put("face", account?.avatar ?: "")
        json.put("skey", "")
        json.put("score", account?.vipInfo?.score ?: -1)
        // The VIP level is sent only when isAnyVip is true. Example: isAnyVip true with level 5
        // gives 5, and isAnyVip false with level 5 gives 0. year is true only when yearFlag equals
        // 1.
        json.put("vip", if (account?.vipInfo?.isAnyVip == true) (account?.vipInfo?.level ?: 0) else 0)
        json.put("year", account?.vipInfo?.yearFlag == 1)
        MLog.d("${tag}_login", json.toString())
        return json
    }

    /**
     * Open album detail page
     */
    private fun openAlbum(requestId: String, vararg args: String?): Boolean {
        // Prefers the fragment's album navigation helper. With no fragment, it navigates the
        // MainActivity's NavController to the album detail destination. A missing or non-numeric
        // id becomes 0. Returns false when the JSON cannot be parsed or when neither a fragment
        // nor a MainActivity is available.
        MLog.d("${tag}@gotoFolder", "method: $requestId, args: ${args.contentToString()}")
        try {
            val json = JSONObject(args[0])
            val fragment = runtime.resolveFragment()
            if (fragment != null) {
                fragment.navigateToAlbumDetail(json.optLong("id", 0))
                return true
            } else if (runtime.activity != null) {
                val activity = runtime.activity as? MainActivity
                // The return inside apply leaves openAlbum only when the cast to MainActivity
                // succeeded; any other activity type falls through to false.
                activity?.apply {
                    mNavController.navigateWithRightInAnim(
                        ResourceIds.albumDetailFragment,
                        bundleOf("id" to json.optLong("id", 0))
                    )
                    return true
                }
            }
        } catch (ignored: JSONException) {
        }
        return false
    }

    /**
     * open mediaCollection
     */
    private fun openMediaCollection(requestId: String, vararg args: String?): Boolean {
        // Same path as openAlbum, but it opens a playlist through the fragment, or the media
        // collection destination through MainActivity with the id and a localId of 0.
        MLog.d("${tag}@gotoFolder", "method: $requestId, args: ${args.contentToString()}")
        try {
            val json = JSONObject(args[0])
            val fragment = runtime.resolveFragment()
            if (fragment != null) {
                fragment.navigateToPlaylist(
                    json.optLong("id", 0)
                )
                return true
            } else if (runtime.activity != null) {
                val activity = runtime.activity as? MainActivity
                activity?.apply {
                    mNavController.navigateWithRightInAnim(
                        ResourceIds.mediaCollectionFragment,
                        bundleOf(
                            "id" to json.optLong("id", 0),
                            "localId" to 0
                        )
                    )
                    return true
                }
            }
        } catch (ignored: JSONException) {
        }
        return false
    }

    /**
     * Open singer info page
     */
    private fun openSinger(requestId: String, vararg args: String?): Boolean {
        // Unlike openAlbum and openMediaCollection, this checks for an empty argument list and
        // catches any parsing exception, returning false in both cases.
        if (args.isEmpty()) {
            return false
        }
        var singerId: Long = 0
        var singerMId: String = ""
        try {
            val json = JSONObject(args[0])
            // id defaults to 0 and mid to an empty string. Both are forwarded, so the singer page
            // gets whichever one the page supplied.
            singerId = json.optLong("id", 0)
            singerMId = json.optString("mid")
            json.opt("ext")
            json.optInt("tab")
            json.optString("tabId")
            json.optString("tjreport")
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        val hybridFragment = runtime.hybridFragment
        if (hybridFragment != null) {
            // NavHostFragment.findNavController walks up from the hybrid fragment to its
            // navigation host, so the singer page is pushed onto the same stack.
            NavHostFragment.findNavController(hybridFragment).navigateWithRightInAnim(
                ResourceIds.singerInfoFragment,
                bundleOf(
                    "singerId" to singerId,
                    "singerMId" to singerMId
                )
            )
            return true
        }
        // Any non-null activity makes this return true; navigation happens only when that activity
        // is a MainActivity.
        runtime.activity?.apply {
            val mainActivity = runtime.activity as? MainActivity
            mainActivity?.apply {
                mNavController.navigateWithRightInAnim(
                    ResourceIds.singerInfoFragment,
                    bundleOf(
                        "singerId" to singerId,
                        "singerMId" to singerMId
                    )
                )
            }
            return true
        }
        return false
    }

    /**
     * Send a callback to js with [type], [errMsg] and [ext].
     *
     * @see sendSuccess
     */
    private fun sendCallback(requestId: String, type: Int, errMsg: String, ext: JSONObject) {
        dispatchCallback(requestId, createResult(type, errMsg, ext))
    }

    /**
     * Call [sendCallback] with type 0
     */
    private fun sendSuccess(requestId: String, ext: JSONObject) {
        sendCallback(requestId, 0, "", ext)
    }

    /**
     * Shows a short banner only when a fragment exists and the message equals the app's
     * post-comment success string. Returning true makes showTopTips stop there, so the message is
     * not shown a second time as a toast or type banner.
     */
    private fun handlePostComment(message: String): Boolean {
        val needShowSuccess = runtime.fragment != null && Resource.getString(StringRes.post_comment_success) == message
        if (needShowSuccess) {
            BannerTips.showShortText(message)
        }
        return needShowSuccess
    }

    private fun handleLogin(requestId: String, vararg args: String?): Boolean {
        try {
            // force equal to 1 skips the logged-in check: isLogin becomes false, so login() runs
            // even for a signed-in user. A missing force reads as 0.
            MLog.d("${tag}_login", "handleLogin")
            val force = JSONObject(args[0]).optInt("force")
            val fragment = runtime.resolveFragment()
            // The coroutine runs in the fragment's lifecycleScope and is cancelled with that
            // lifecycle. This method returns false at once, and the page gets its answer later
            // through the callback.
            fragment.lifecycleScope.launch {
                val authMgr = UseCaseProvider.wxDispatcher.combinedAccountManager
                val isLogin = authMgr.checkLoginInBackground() && force != 1
                if (!isLogin) {
                    val ret = authMgr.login()
                    // In child mode, a failed login finishes the whole activity and sends no
                    // callback.
                    if (!ret.isSuccess && runtime.hybridFragment is ChildModeFragment) {
                        MLog.d("childMode", "login fail")
                        runtime.activity.finish()
                        return@launch
                    }
                    // After a login attempt, the value from AuthstManager.getAuthstByUin() is
                    // pushed into the web view, but only when it is a CustomWebView.
                    AuthstManager.getAuthstByUin().also { authst ->
                        ((runtime.webView as? CustomWebView)?.updateAuthst(authst))
                    }
                }
                val account = authMgr.getAccount()
                // Success carries the JSON built by buildAccountJson; with no account, the page
                // gets type -1.
                if (account != null) {
                    sendSuccess(requestId, buildAccountJson(account))
                } else {
                    sendCallback(requestId, -1, "", JSONObject())
                }
            }
        } catch (e: JSONException) {
            // Invalid JSON in the first argument is reported as type 1 before any login work
            // starts.
            sendCallback(requestId, 1, "", JSONObject())
        }
        return false
    }

    private fun handleLogout(requestId: String, vararg args: String?): Boolean {
        try {
            MLog.d("${tag}_login_out", "handleLoginOut")
            // unbindAccount reports through ResultCallback. This method returns true as soon as
            // the request is made, and the page later gets type 0, or type -1 with the error
            // message.
            val authMgr = UseCaseProvider.wxDispatcher.combinedAccountManager
            authMgr.unbindAccount(object : ResultCallback {
                override fun onSuccess() {
                    sendCallback(requestId, 0, "", JSONObject())
                }

                override fun onError(code: Int, message: String) {
                    MLog.e(tag, "logout fail: $message")
                    sendCallback(requestId, -1, message, JSONObject())
                }
            })
            return true
        } catch (e: JSONException) {
            sendCallback(requestId, -1, "", JSONObject())
        }
        return false
    }

    private fun setStatusBarVisibility(hide: Int, colorType: Int) {
        // hide equal to 1 hides the status bar and any other value shows it; colorType is passed
        // through unchanged.
        runtime.resolveFragment().hideStatusBar(hide == 1, colorType)
    }

    /**
     * Called from InputReceiver when a positive height arrives. The pixel height is converted to
     * dp for the page, and the stored callback is then cleared, so later heights are ignored until
     * the page calls getKeyboardHeight again.
     */
    private fun onKeyboardHeight(height: Int) {
        val callback = keyboardHeightCallback
        if (callback != null) {
            try {
                val ext = JSONObject()
                ext.put("height", Util.px2dip(runtime.context, height.toFloat()))
                dispatchCallback(callback, createResult(0, "", ext))
            } catch (e: JSONException) {
                MLog.e(tag, "call keyboardHeight callback fail: ${e.message}")
                sendCallbackError(keyboardHeightCallback ?: "")
            }
            keyboardHeightCallback = null
        }
    }

    /**
     * Opens a hybrid page by key in the hybridFragment destination and reports type 0 with true on
     * success. Type 1 is sent when there is neither a key nor a usable local bundle, and also when
     * anything throws, including a missing or invalid first argument.
     */
    fun openRN(requestId: String, vararg args: String?): Boolean {
        try {
            val json = JSONObject(args[0])
            val key = json.optString("key")
            val params = json.optJSONObject("params")?.toString() ?: ""
            val failoverUrl = json.optString("failoverUrl")
            json.optString("container")
            var localBundle = json.optString("localBundle", "")

            // The local bundle path is kept only when CgiUtil.isDebug() is true and the file
            // exists; otherwise it is cleared and the key alone decides.
            if (!CgiUtil.isDebug() || !Util.fileExists(localBundle)) {
                localBundle = ""
            }

            // A version above 0 becomes the expected page timestamp. Both the default -1 and 0
            // leave it unset.
            val version = json.optLong("version", -1L)
            // allowUsingLocal is false only for exactly "0", while debug is true only for exactly
            // "1".
            val allowUsingLocal = json.optString("allowUsingLocal", "1") != "0" // 默认值为1
            val hippyDebug = json.optString("debug", "0") == "1" // 默认值为0
            val hide = json.optString("hide", "0")
            val buttonType = json.optString("buttonType", "0")

            // Either value is enough. Example: an empty key with a local bundle path that exists,
            // in a debug build, still opens the page.
            if (!TextUtils.isEmpty(key) || !TextUtils.isEmpty(localBundle)) {
                val entry = HybridViewEntry().hippyPageEntry(key)
                    .hippyParamsString(params)
                    .hippyDebug(hippyDebug)
                    .hippyAllowDowngradeLocalInstance(allowUsingLocal)
                    .webHomePage(failoverUrl)
                    .hippyLocalBundlePath(localBundle)

                if (version > 0) {
                    entry.hippyPageExpectedTimestamp(version)
                }

                val bundle = Bundle()
                bundle.putString("topBtnsButtonType", buttonType)
                bundle.putBoolean("showTopBar", true)
                // hide chooses the top bar mode: "1" makes it transparent, "2" hides it on scroll
                // and "3" shrinks it on scroll. Any other value leaves the plain bar requested by
                // showTopBar.
                when (hide) {
                    "1" -> {
                        bundle.putBoolean("transparentTopBar", true)
                    }
                    "2" -> {
                        bundle.putBoolean("KEY_TOP_BAR_SCROLL_HIDE", true)
                    }
                    "3" -> {
                        bundle.putBoolean("KEY_TOP_BAR_SCROLL_SHRINK", true)
                    }
                }

                // The entry travels as a Parcelable under HYBRID_VIEW_ENTRY, the same key that
                // checkEntry reads back when the page is closed.
                runtime.navigate(
                    ResourceIds.hybridFragment,
                    bundle.apply {
                        putParcelable(
                            "HYBRID_VIEW_ENTRY",
                            entry
                        )
                    },
                    rightInLeftOutNavOptions
                )
                sendCallback(requestId, 0, "", JSONObject())

                return true
            }
            sendCallback(requestId, 1, "", JSONObject())
        } catch (ex: Throwable) {
            sendCallback(requestId, 1, "", JSONObject())
        }
        return false
    }

    /**
     * Opens a URL in one of three ways chosen by target. "system" hands it to an ACTION_VIEW
     * intent. "app" treats url as a package name and launches that app. Anything else, "_blank" by
     * default, pushes a new hybrid page with the URL as its home page. A URL equal to the one the
     * current web view shows opens nothing and returns true.
     */
    private fun openUrl(requestId: String, vararg args: String?): Boolean {
        val activity = runtime.activity
        if (args.isEmpty() || activity == null) {
            return false
        }
        var data = ""
        try {
            MLog.i(tag, "[openUrl] ${args[0]}")
            val json = JSONObject(args[0])
            data = json.getString("url")
            if (runtime.webView?.getUrl() == data) return true
            val target = if (json.has("target")) json.getString("target") else "_blank"
            val miniBar = if (json.has("miniBar")) json.getString("miniBar") else ""
            val header = if (json.has("header")) json.getString("header") else ""
            val colorType = if (json.has("colorType")) json.getString("colorType") else ""
            val buttonType = if (json.has("buttonType")) json.getString("buttonType") else ""
            val hdbg = if (json.has("hdbg")) json.getString("hdbg") else ""
            val type = json.optString("type")
            val forbidX5 = "1" == json.optString("forbidX5")
            json.optString("useragent")
            json.optString("prefetchInstanceFlag")
            json.opt("ext")
            // An empty url throws here; the catch logs it and the method returns false.
            if (TextUtils.isEmpty(data)) {
                throw RuntimeException("null url")
            }
            val arguments = Bundle()
            runtime.arguments?.run { arguments.putAll(this) }
            if ("system" == target) {
                // If no activity can handle the URI, startActivity throws
                // ActivityNotFoundException. It is swallowed and the method falls through to
                // return false.
                try {
                    val uri = Uri.parse(data)
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        activity.startActivity(this)
                    }
                    return true
                } catch (ignored: Throwable) {
                }
            } else if ("app" == target) {
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher activity, so that case and a missing context both return false.
                val context = Global.getContext() ?: return false
                val packageMgr = context.packageManager ?: return false
                val packageIntent = packageMgr.getLaunchIntentForPackage(data) ?: return false
                packageIntent.apply {
                    context.startActivity(this)
                    MLog.i(tag, "openUrl app started: $data")
                }
                return true
            } else {
                // In this branch the result is whatever runtime.navigate reports.
                return runtime.navigate(
                    ResourceIds.hybridFragment,
                    Bundle().apply {
                        putParcelable(
                            "HYBRID_VIEW_ENTRY",
                            HybridViewEntry().webHomePage(data)
                        )
                    },
                    rightInLeftOutNavOptions
                )
            }
        } catch (ex: Exception) {
            MLog.e(tag, ex)
        }
        return false
    }

    /**
     * Entry point for every call from the page. method picks the action, getCallback(url) gives
     * the id that results go to, and args holds the raw arguments. Falling out of the when returns
     * true, and unknown methods return false.
     */
    override fun handleJsRequest(url: String?, module: String?, method: String?, vararg args: String?): Boolean {
        MLog.d(tag, "\nPlugin: $tag\nurl: $url, \npkgName: $module, method: $method, args: ${args.contentToString()}")
        val callback = getCallback(url)
        val activity = runtime.activity
        when (method) {
            "hideMiniPlayer" -> {
                // hideMiniPlayer and showMiniPlayer both call onSetMinibar(false) on the fragment,
                // then pass true or false as the first argument of setMinibarVisibility. Only a
                // BaseActivity host is affected, and neither method sends a callback.
                val fragment = runtime.resolveFragment()
                if (activity != null && activity is BaseActivity) {
                    fragment.onSetMinibar(false)
                    activity.setMinibarVisibility(true, true)
                }
                return false
            }
            "showMiniPlayer" -> {
                val fragment = runtime.resolveFragment()
                if (activity != null && activity is BaseActivity) {
                    fragment.onSetMinibar(false)
                    activity.setMinibarVisibility(false, true)
                }
                return false
            }
            "getKeyboardHeight" -> {
                // Only the latest request is kept: a second call before the height arrives
                // replaces the first callback, and the first one then gets no answer.
                keyboardHeightCallback = callback
                return false
            }
            "showKeyboard" -> {
                if (activity == null || args.size <= 0) {
                    return false
                }
                // The KeyBoardHeight extra asks InputActivity to report the keyboard height as
                // well as the input. Both come back as broadcasts with keyboardResultAction.
                val intent = InputActivity.buildIntent(activity, args[0])
                intent.putExtra("KeyBoardHeight", true)
                activity.startActivity(intent)
                // A receiver is registered only while none is live. While one is pending, a
                // repeated showKeyboard adds no receiver, and the results go to the callback held
                // by the earlier receiver.
                if (receiverCount <= 0) {
                    MLog.i(tag, "[InputActivity] [UI.SHOW_KEYBOARD] register receiver")
                    receiverCount += 1
                    val receiver = InputReceiver(activity, callback)
                    val filter = IntentFilter()
                    filter.addAction(keyboardResultAction)
                    activity.registerReceiver(receiver, filter)
                }
                // make UI blur, to make input box unfocusable
                if (runtime.view != null) {
                    ScriptRunner.evaluate(runtime.view, "document.activeElement.blur()")
                }
            }
            "actionSheet" -> {
                if (activity == null) {
                    return false
                }
                // showActionSheet2 sends its own results and errors to callback.
                showActionSheet2(callback, *args)
            }
            "setActionBtn" -> {
                val fragment = runtime.resolveFragment()
                if (activity == null || fragment == null) {
                    return false
                }

                // Only one button is read, from the first argument. If the factory returns null,
                // the list stays empty and the request is reported as type -1.
                val btns = ArrayList<WebActionBtn>()
                if (args.isNotEmpty()) {
                    WebActionBtn.Factory.getOnlyWebActionBtn(args[0]!!)?.apply {
                        btns.add(this)
                    }
                }
                // Type -1 is also sent when setActionButtons returns false. When it returns true,
                // the only callbacks are the ones sent by button taps.
                if (!(btns.size > 0 && setActionButtons(callback, btns))) {
                    sendCallback(callback, -1, "failed to set", JSONObject())
                    return false
                }
            }
            "login" -> {
                MLog.d("${tag}_login", "activity: $activity")
                // login and logout need a host activity; without one they return false and send
                // nothing.
                if (activity != null) {
                    return handleLogin(callback, *args)
                }
                return false
            }
            "logout" -> {
                MLog.d("${tag}_loginout", "activity: $activity")
                if (activity != null) {
                    return handleLogout(callback, *args)
                }
                return false
            }
            "setHeader" -> {
                // setHeader, refreshTitle, topTips and the navigation methods below turn their
                // helper's Boolean into type 0 or type 1, each with an empty message.
                if (setTopBar(*args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "singer" -> {
                // These helpers receive getRequestId(url) but do not send results themselves; the
                // callback here does the reporting.
                if (openSinger(getRequestId(url), *args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "gedan", "gedan2" -> {
                if (openMediaCollection(getRequestId(url), *args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "album" -> {
                if (openAlbum(getRequestId(url), *args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "closeWebview" -> {
                MLog.d(tag, "start close webview")
                // closeFragment returns true on every path, and no callback is sent.
                return closeFragment()
            }
            "refreshTitle" -> {
                if (updateTitlebar(*args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "openRN" -> {
                // openRN gets the callback id as its request id, so it sends its own results.
                return openRN(callback, *args)
            }
            "showFloatPermissionGuide" -> {
                MLog.i(tag, "show desk lyric float dialog")
                // No callback is sent for this method.
                DesktopLyricHelper.getInstance()
                DesktopLyricHelper.instance.showDesktopLyric()
            }
            "setStatusBar" -> {
                try {
                    val json = JSONObject(args[0])
                    val hide = json.optInt("hide")
                    // colorType comes as a string. A missing or non-numeric value makes toInt
                    // throw NumberFormatException, which returns false with no callback. Example:
                    // {"hide":1,"colorType":"2"} calls hideStatusBar(true, 2).
                    val colorType = json.optString("colorType").toInt()
                    setStatusBarVisibility(hide, colorType)
                } catch (e: Exception) {
                    MLog.e(tag, "[handleJsRequest] HIDE_STATUS_BAR ", e)
                    return false
                }
            }
            "showPlayView" -> {
                // The full player opens only when a song is set and the host is a BaseActivity;
                // otherwise the page gets type -1.
                if (!(MusicPlayerHelper.getInstance().playSong != null && activity is BaseActivity)) {
                    dispatchCallback(callback, createResult(-1, "", JSONObject()))
                    return false
                } else {
                    activity.startActivity(Intent(runtime.context, MusicPlayerActivity::class.java))
                    dispatchCallback(callback, createResult(0, "", JSONObject()))
                }
            }
            "bindMusicAccount" -> {
                val fragment = runtime.resolveFragment()
                if (fragment != null) {
                    // Unlike login, this always runs login(). It then refreshes the web view's
                    // auth value and reports status 1 for success or 0 for failure, both inside a
                    // type 0 result. With no fragment, nothing is sent but true is returned.
                    fragment.lifecycleScope.launch {
                        val authMgr = UseCaseProvider.wxDispatcher.combinedAccountManager
                        val ret = authMgr.login()
                        AuthstManager.getAuthstByUin().also { authst ->
                            (runtime.webView as? CustomWebView)?.updateAuthst(authst)
                        }
                        val result = JSONObject().put("status", if (ret.isSuccess) 1 else 0)
                        sendSuccess(callback, result)
                    }
                }
            }
            "openUrl" -> {
                if (openUrl(getRequestId(url), *args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "topTips" -> {
                if (showTopTips(*args)) {
                    sendSuccess(callback, JSONObject())
                } else {
                    sendCallback(callback, 1, "", JSONObject())
                    return false
                }
            }
            "syncKeyboard" -> {
                // With no arguments this returns false silently. A false result from
                // syncKeyboardData becomes type 1; its successes have already sent their own
                // result.
                if (args.size <= 0) return false
                if (!syncKeyboardData(callback, args[0])) {
                    sendCallback(callback, 1, "", JSONObject())
                }
            }
            else -> return false
        }
        return true
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    /**
     * hidden must be exactly "1" to hide the title bar. An absent title is passed as an empty
     * string. Any parse error returns false.
     */
    private fun updateTitlebar(vararg args: String?): Boolean {
        if (args.isNotEmpty()) {
            try {
                val json = JSONObject(args[0])
                val title = json.optString("title")
                val hidden = json.optString("hidden")
                val needHide = !TextUtils.isEmpty(hidden) && hidden == "1"
                runtime.resolveFragment().updateTitlebar(title, needHide)
                return true
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    /**
     * Installs buttons on the fragment, each with a click handler that runs onActionBtnClick. A
     * button whose bean has no values sends type 1 and returns true at once, through a non-local
     * return out of forEach, so handleJsRequest adds no error. Otherwise the result of the last
     * setActionBtn call decides.
     */
    private fun setActionButtons(callback: String, actionBtns: List<WebActionBtn>): Boolean {
        val fragment = runtime.resolveFragment()
        var ret = false
        actionBtns.forEach { btn ->
            if (!btn.webActionBtnBean.hasAnyValue()) {
                dispatchCallback(callback, createResult(1, "", JSONObject()))
                return true
            }
            ret = fragment.setActionBtn({ view ->
                onActionBtnClick(btn, callback, view)
            }, btn)
        }
        return ret
    }

    private fun setTopBar(vararg args: String?): Boolean {
        if (args.isNotEmpty()) {
            try {
                val fragment = runtime.resolveFragment() ?: return false
                val data = JSONObject(args[0])
                // Each field defaults to "0" when absent and also when present but empty, and
                // foreColor defaults to an empty string. Example: {"hide":"","colorType":"2"}
                // sends hide "0", colorType "2" and "0" for the other four.
                val hide = if (data.has("hide")) data.optString("hide") else "0"
                val colorType = if (data.has("colorType")) data.optString("colorType") else "0"
                val buttonType = if (data.has("buttonType")) data.optString("buttonType") else "0"
                val background = if (data.has("background")) data.optString("background") else "0"
                val isMiddleView = if (data.has("isMiddleView")) data.optString("isMiddleView") else "0"
                val returnBtnOper = if (data.has("returnBtnOper")) data.optString("returnBtnOper") else "0"
                fragment.setTopBarParams(
                    if (TextUtils.isEmpty(hide)) "0" else hide,
                    if (TextUtils.isEmpty(colorType)) "0" else colorType,
                    if (TextUtils.isEmpty(buttonType)) "0" else buttonType,
                    if (TextUtils.isEmpty(background)) "0" else background,
                    if (TextUtils.isEmpty(isMiddleView)) "0" else isMiddleView,
                    if (TextUtils.isEmpty(returnBtnOper)) "0" else returnBtnOper,
                    if (data.has("foreColor")) data.optString("foreColor") else ""
                )
                return true
            } catch (e: Throwable) {
                MLog.e(tag, "setTopBarTransparent$e")
            }
        }
        return false
    }

    private fun onActionBtnClick(webActionBtn: WebActionBtn, callback: String, view: View?) {
        // Every tap answers the same setActionBtn callback, so one request can get several
        // results. Each carries the bean's callback as callbackId, or an empty object when the
        // bean has none.
        val data = JSONObject()
        try {
            if (webActionBtn.webActionBtnBean.callback != null) data.put("callbackId", webActionBtn.webActionBtnBean.callback)
        } catch (e: JSONException) {
        }
        dispatchCallback(callback, wrapResult(data))
    }

    private fun showActionSheet2(callback: String, vararg args: String?) {
        val btns = ArrayList<Pair<String, String>>()
        val cancelBtn = SparseArray<Pair<String, String>>()
        // Type 1 shows the native song sheet for the object in song, type 0 builds a button sheet,
        // and other types send nothing. A null first argument also sends nothing. A non-numeric
        // type or subtype throws NumberFormatException, which is reported as "param error" with
        // type 1.
        if (args[0] != null) {
            try {
                val json = JSONObject(args[0])
                val type = json.optString("type")
                val subType = json.optString("subtype")
                val fromScene = json.optInt("fromScene")
                json.optInt("fromListType")
                val sType: Int = if (TextUtils.isEmpty(type)) 0 else type.toInt()
                val sSubType: Int = if (TextUtils.isEmpty(subType)) {
                    0
                } else {
                    subType.toInt()
                }
                when (sType) {
                    1 -> {
                        val songJson = json.optJSONObject("song")
                        val song = PlaySongListSongInfoGson.fromJSONObject(songJson)
                        showSongActions(listOf(song))
                    }
                    0 -> {
                        // button
                        val buttons = json.getString("button")
                        val buttonJson = JSONArray(buttons)
                        if (buttonJson.length() == 0) {
                            sendCallback(callback, 1, "param error", JSONObject())
                            return
                        }
                        for (i in 0 until buttonJson.length()) {
                            val jsonTmp = buttonJson.optJSONObject(i)
                            // A null or empty entry anywhere rejects the whole request.
                            if (jsonTmp == null || !jsonTmp.keys().hasNext()) {
                                sendCallback(callback, 1, "param error", JSONObject())
                                return
                            }
                            var icon = jsonTmp.optString("icon")
                            var title = jsonTmp.optString("title")
                            // A missing icon or title gets a fixed default.
                            if (TextUtils.isEmpty(icon)) {
                                icon = "desc"
                            }
                            if (TextUtils.isEmpty(title)) {
                                title = "说明"
                            }
                            val line = jsonTmp.optString("line")
                            val lineType =
                                if (TextUtils.isEmpty(line)) 0 else line.toInt()
                            val button = Pair(icon, title)
                            if (lineType == 0) {
                                btns.add(button)
                            } else if (lineType == 1) {
                                cancelBtn.put(i, button)
                            }
                        }
                        // The previous sheet is dismissed before the activity check, so even a
                        // failing request hides a sheet that is open.
                        actionSheet?.dismiss()
                        runtime.activity ?: run {
                            sendCallback(callback, -1, "", JSONObject())
                            return
                        }
                        // If every entry went to cancelBtn or was dropped, no sheet is shown and
                        // no callback is sent.
                        if (btns.size == 0) {
                            return
                        }
                        val items = ArrayList<WebActionSheet.SheetItem>(btns.size)
                        btns.forEachIndexed { index, pair ->
                            items.add(
                                WebActionSheet.SheetItem(
                                    pair.second,
                                    DrawableRes.back_normal
                                ) {
                                    actionSheet?.dismiss()
                                    val ext = JSONObject()
                                    try {
                                        ext.put("index", index)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    sendSuccess(callback, ext)
                                }
                            )
                        }
                        // Any host that is not a BaseActivity throws ClassCastException here,
                        // which the catch reports as "param error".
                        val sheet = WebActionSheet(runtime.activity as BaseActivity, items)
                        actionSheet = sheet
                        sheet.setCancelable(true)
                        sheet.setCanceledOnTouchOutside(true)
                        sheet.show()
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                sendCallback(callback, 1, "param error", JSONObject())
            }
        }
    }

    /**
     * Receives InputActivity's broadcasts for showKeyboard. A broadcast with a positive
     * KeyBoardHeight only forwards the height and keeps the receiver registered. Any other
     * broadcast is the input result: type 2 when Cancel is set, otherwise 0, with the JSON built
     * by InputActivity.getJsonFromIntent. After the result, the receiver unregisters itself and
     * lowers receiverCount.
     */
    inner class InputReceiver(activity: Activity, mCallback: String) : BroadcastReceiver() {
        private val logTag = "InputReceiver"
        private val callback: String = mCallback
        /**
         * The activity is held weakly so that a pending receiver does not keep it from being
         * collected.
         */
        private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)
        /**
         * Limits this receiver to forwarding one height, however many height broadcasts arrive.
         */
        private var isHandled = false
        override fun onReceive(context: Context, intent: Intent) {
            try {
                MLog.i(logTag, " [InputActivity] $this ${runtime.toString()}")
                // Type 3 marks a height broadcast only inside this method; it is never sent to the
                // page.
                var type = if (intent.getIntExtra("KeyBoardHeight", 0) > 0) 3 else 0
                if (type == 3) {
                    val keyBoardHeight = intent.getIntExtra("KeyBoardHeight", 0)
                    if (keyBoardHeight > 0) {
                        if (!isHandled) {
                            onKeyboardHeight(keyBoardHeight)
                            isHandled = true
                        }
                    }
                    return
                }

                if (intent.getBooleanExtra("Cancel", false)) {
                    type = 2
                }
                val ext = InputActivity.getJsonFromIntent(intent)
                dispatchCallback(callback, createResult(type, "", ext))

                // If the activity is already gone, the result is still sent but nothing is
                // unregistered.
                val activity = activityRef.get() ?: return
                MLog.i(logTag, "[InputActivity] [UI.SHOW_KEYBOARD] unregister receiver")
                try {
                    activity.unregisterReceiver(this)
                    receiverCount -= 1
                } catch (ex: IllegalArgumentException) {
                    // IllegalArgumentException will occur if attempts to unregister twice when receiving callback twice.
                    // Just ignore this exception, and print stack trace
                    receiverCount = 0
                    ex.printStackTrace()
                    MLog.d(logTag, "[InputActivity] [UI.SHOW_KEYBOARD] error unregister receiver twice")
                }
            } catch (e: JSONException) {
                MLog.e(logTag, e.message)
                // A JSONException while building the result sends type 1 instead.
                dispatchCallback(callback, createResult(1, "", JSONObject()))
            }
        }
    }

    companion object {
        /**
         * Action that showKeyboard's IntentFilter matches. getKeyboardAction exposes it as a
         * static method so senders can use the same string.
         */
        private var keyboardResultAction = "showKeyboardResult"

        @JvmStatic
        fun getKeyboardAction() = keyboardResultAction
    }

    /**
     * Stores or reads a draft under recordKey in SongStatsUtil.songCache. "set" (any case) with
     * content saves the text and, when song is given, a SongInfo built from it. An empty text or a
     * missing song removes the entry instead. "get" returns the stored text and song, or an empty
     * content. Any other shape returns false, which handleJsRequest reports as type 1.
     */
    private fun syncKeyboardData(callback: String?, content: String?): Boolean {
        if (callback == null || content == null) {
            MLog.i(tag, " [syncKeyboardData] return!!!")
            return false
        }
        try {
            var ret = false
            val json = JSONObject(content)
            if (json.has("recordKey")) {
                val key = json.getString("recordKey")
                if (!TextUtils.isEmpty(key) && json.has("method")) {
                    val method = json.getString("method")
                    if (method.equals("set", ignoreCase = true) && json.has("content")) {
                        val text = json.getString("content")
                        val song = json.optJSONObject("song")
                        MLog.i(tag, " [syncKeyboardData] set $key content $text")
                        if (TextUtils.isEmpty(text) || song == null) {
                            SongStatsUtil.songCache.remove(key)
                        } else {
                            val albumRequest = AlbumRequest()
                            albumRequest.key = text
                            try {
                                // If the song fields do not parse, song is left unset and the text
                                // is still stored. Example: songid "123" with songtype "" fails on
                                // "".toInt(), so only the text is kept.
                                albumRequest.song = SongInfo(song.optString("songid").toLong(), song.optString("songtype").toInt()).apply {
                                    mid = song.optString("songmid")
                                    name = song.optString("songname")
                                    singer = song.optString("singername")
                                    albumId = song.optString("albumid").toLong()
                                    albumMid = song.optString("albummid")
                                }
                            } catch (e: Exception) {
                                MLog.e(tag, "[syncKeyboardData]: ", e)
                            }
                            SongStatsUtil.songCache[key] = albumRequest
                        }
                        dispatchCallback(callback, wrapResult(JSONObject()))
                        ret = true
                    } else if (method.equals("get", ignoreCase = true)) {
                        // The fallback object is not put in the cache, so a get never creates an
                        // entry.
                        val albumRequest = SongStatsUtil.songCache[key] ?: AlbumRequest().apply { this.key = "" }
                        MLog.i(tag, " [syncKeyboardData] get recordKey $key content ${albumRequest.key}")
                        val data = JSONObject()
                        data.put("content", albumRequest.key)
                        albumRequest.song?.let {
                            data.put("song", JSONObject().apply {
                                put("songid", it.id)
                                put("songtype", it.type)
                                put("songmid", it.mid)
                                put("songname", it.name)
                                put("singername", it.singer)
                                put("albumid", it.albumId)
                                put("albummid", it.albumMid)
                            })
                        }
                        dispatchCallback(callback, wrapResult(data))
                        ret = true
                    }
                }
            }
            // The blur runs after every request whose JSON parsed, including those that return
            // false.
            runtime.view?.apply {
                ScriptRunner.evaluate(this, "document.activeElement.blur()")
            }
            return ret
        } catch (e: Exception) {
            MLog.e(tag, e)
            return false
        }
    }

    /**
     * Shows a message as a toast when position is "1" and as a banner otherwise. Type 0 selects
     * style 0 and any other type selects style 1. A message equal to the post-comment success text
     * is shown only by handlePostComment. Missing arguments, unparsable JSON (which leaves message
     * empty) and an empty message all return false.
     */
    fun showTopTips(vararg args: String?): Boolean {
        var msgType: Int = 0
        var message: String = ""
        var position: String = ""
        if (args.isNotEmpty()) {
            try {
                val json = JSONObject(args[0])
                msgType = json.optInt("type")
                message = json.optString("message")
                position = json.optString("position")
            } catch (ignored: Exception) {
            }
            if (runtime != null && !TextUtils.isEmpty(message)) {
                if (handlePostComment(message)) {
                    return true
                }
                if ("1" == position) {
                    QQToastForMv.show(runtime.context, if (msgType != 0) 1 else 0, message)
                } else {
                    BannerTips.showBannerTyped(runtime.context, if (msgType != 0) 1 else 0, message)
                }
                return true
            }
        }
        return false
    }
}
