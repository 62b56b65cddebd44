/*
 * Connects a hybrid web page's "on", "off" and "trigger" calls to native events and pushes JSON
 * events back to the page through sendEvent. Event names the page subscribes to are kept in one
 * set, which the visibility broadcast receiver, the music-player handler path and the EventBus
 * handlers check before they forward anything. onStart registers with EventBusHelper. "on" calls
 * register the player handler, the broadcast receiver or the back-interception flag. onDestroy
 * undoes the bus, receiver and player registrations. Play-state reports are compared with the last
 * one sent, and repeats are dropped.
 */
package com.tencent.mobileqq.plugins

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.event.EventBusHelper
import app.event.PayResultCode
import app.hybrid.CustomEvent
import app.hybrid.ParentingPropertyManager
import app.hybrid.PluginBase
import app.image.animation.ImageFadeConfig
import app.player.PlayStateHelper
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongInfoHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayEvent
import com.tencent.qqmusiclite.activity.BaseActivity
import org.json.JSONException
import org.json.JSONObject

class EventPlugin : PluginBase() {

    private val tag = "EventPlugin"

    /**
     * Holds event names added by "on" and removed by "off". A HashSet stores each name once, so
     * subscribing twice and then unsubscribing once leaves the name unsubscribed.
     */
    private val subscribedEvents = HashSet<String>()

    /**
     * The last reported state and detail state, together with currentSong, are what
     * sendPlayStateChange compares against to suppress repeats. They start empty and null, so the
     * first report is never suppressed.
     */
    private var lastPlayState = ""
    private var lastDetailState = ""

    private var currentSong: SongInfo? = null

    /**
     * Wraps the player's integer state in a PlayEvent with null extras and routes it to
     * onPlayEvent. The same instance is passed to register and unregister so that both calls refer
     * to one handler.
     */
    private val playEventHandler: MusicEventHandleInterface = object : MusicEventHandleInterface {
        override fun updateMusicPlayEvent(playState: Int) {
            val playEvent = PlayEvent(playState, null, null)
            this@EventPlugin.onPlayEvent(playEvent)
        }
    }

    /**
     * A single receiver instance is used for registerReceiver and for both unregisterReceiver
     * calls.
     */
    private val visibilityReceiver: VisibilityReceiver = VisibilityReceiver()

    /**
     * visible starts true and changes only after a matching broadcast. The "visibilityChange"
     * trigger reads it, so it reports true until the first broadcast arrives.
     */
    inner class VisibilityReceiver : BroadcastReceiver() {
        var visible = true
            private set

        override fun onReceive(context: Context, intent: Intent) {
            MLog.d(tag, "VISIBILITY onReceive")
            // Broadcasts are ignored while "visibilityChange" is not subscribed, even if the
            // receiver is still registered.
            if (subscribedEvents.contains("visibilityChange")) {
                val action = intent.action
                if (VISIBILITY_CHANGED_FILTER == action) {
                    val visible = intent.getBooleanExtra(KEY_VISIBLE, false)
                    var url = intent.getStringExtra(KEY_VISIBLE_URL)
                    // A null or empty URL becomes "", and the page then falls back to the web
                    // view's current URL as an "app" page.
                    url = if (TextUtils.isEmpty(url)) "" else url
                    val page: JSONObject = if (!TextUtils.isEmpty(url)) {
                        buildAppPage(url!!)
                    } else {
                        buildCurrentAppPage()
                    }
                    notifyVisibility(visible, page)
                    // The stored value is updated after the page is notified, so a later trigger
                    // reports the latest broadcast value.
                    this.visible = visible
                }
            }
        }
    }

    private fun buildCurrentAppPage(): JSONObject {
        return buildAppPage(currentUrl)
    }

    /**
     * Builds a page descriptor of type "app". If a put fails, the error is logged and a partly
     * filled object is returned.
     */
    private fun buildAppPage(url: String): JSONObject {
        val page = JSONObject()
        try {
            page.put("type", "app")
            page.put("page", url)
        } catch (e: JSONException) {
            MLog.e(tag, e.message)
        }

        return page
    }

    /**
     * Returns "" when the runtime, its web view or the web view's URL is null. Otherwise it
     * returns the web view's URL.
     */
    private val currentUrl: String
        get() {
            var url = ""
            val runtime = runtime
            val webView = runtime?.webView
            if (webView != null && null != webView.getUrl()) {
                url = webView.getUrl()
            }
            return url
        }

    /**
     * Same shape as buildAppPage but with type "web". Trigger and bus paths use it to attribute
     * events to a web page.
     */
    private fun buildWebPage(url: String): JSONObject {
        val page = JSONObject()
        try {
            page.put("type", "web")
            page.put("page", url)
        } catch (e: JSONException) {
            MLog.e(tag, e.message)
        }

        return page
    }

    /**
     * Sends a payload of code, data and an empty msg under the given event name, attributed to url
     * as a web page.
     */
    private fun sendCallback(
        event: String,
        code: String,
        data: JSONObject,
        url: String
    ) {
        val json = JSONObject()
        try {
            json.put("code", code)
            json.put("data", data)
            json.put("msg", "")
        } catch (e: JSONException) {
            MLog.e(tag, e.message)
        }

        sendEvent(event, json, buildWebPage(url))
    }

    /**
     * When playback starts while the player reports it is playing and the BaseActivity count is
     * exactly 1, the daily check-in is run. After that, any start, state or song change sends a
     * play-state event for the current app page.
     */
    private fun onPlayEvent(event: PlayEvent) {
        if (event.isPlayStartChanged) {
            MLog.d(tag, "[onEventBackgroundThread #2]")
            if (MusicPlayerHelper.getInstance().isPlaying) {
                val activity = BaseActivity.Companion.getSActivityAcount()
                if (activity == 1) {
                    ParentingPropertyManager.getInstance().checkDailyCheckIn()
                }
            }
        }
        if (event.isPlayStateChanged || event.isPlaySongChanged || event.isPlayStartChanged) {
            sendPlayStateChange(buildCurrentAppPage())
        }
    }

    /**
     * Maps the player state to strings. A stopped state gives "end". Paused, error and loading
     * give "pause". A playing-song state gives "playing", with detailState "waiting" when
     * isPlayingState is true and "" otherwise. Any other state leaves both empty.
     */
    private fun sendPlayStateChange(page: JSONObject) {
        val state = MusicPlayerHelper.getInstance().playState
        val song = MusicPlayerHelper.getInstance().playSong

        var strState = ""
        var detailState = ""
        if (PlayStateHelper.isStoppedState(state)) {
            strState = "end"
            detailState = ""
        } else if (PlayStateHelper.isPausedState(state) ||
            PlayStateHelper.isErrorState(state) ||
            PlayStateHelper.isLoadingState(state)
        ) {
            strState = "pause"
            detailState = ""
        } else if (PlayStateHelper.isPlayingSongState(state)) {
            if (PlayStateHelper.isPlayingState(state)) {
                strState = "playing"
                detailState = "waiting"
            } else {
                strState = "playing"
                detailState = ""
            }
        }

        // The event is skipped only when the state string is the same, the song is the same
        // non-null song, and either the state is not "playing" or the detail state is also the
        // same. For example, a second "pause" for the same song is skipped, but "playing/waiting"
        // followed by "playing" with no detail is sent. A null song is never skipped.
        if (lastPlayState == strState &&
            null != currentSong && currentSong == song &&
            (strState != "playing" || lastDetailState == detailState)
        ) {
            // 忽略无意义播放状态改变事件
            return
        }

        // The new state is recorded before the body is built, so if building throws, the next
        // identical state is still suppressed.
        lastPlayState = strState
        lastDetailState = detailState
        currentSong = song

        try {
            var source = 0
            val body = JSONObject()
            var webType = 0
            if (null != song) {
                // && binds tighter than ||, so webType is read for QQ songs and for fake songs
                // whose fakeSongType is 2. For every other song, and when there is no song, it
                // stays 0.
                if (song.isQQSong || song.isFakeQQSong && song.fakeSongType == 2) {
                    webType = song.webType
                }

                body.put("strMediaMid", song.mediaMid)
                body.put("songid", song.id.toString())
                body.put("songmid", song.mid)
                body.put("songname", song.name)
                body.put("singerid", song.singerId.toString())
                body.put("singermid", song.singerMid)
                body.put("singername", song.singer)
                body.put("albumid", song.albumId.toString())
                body.put("albummid", song.albumMid)
                body.put("albumname", song.album)
                body.put("vid", song.mvId)
                body.put("switch", song.switch.toString())
                body.put("isonly", if (song.isDujia) "1" else "0")
                body.put("alertid", song.alert.toString())
                body.put("msgid", song.msgId.toString())
                // The argument 128 is passed to SongInfoHelper.getDefaultStreamUrl to choose the
                // reported stream URL.
                body.put("songUrl", SongInfoHelper.getDefaultStreamUrl(song, 128))
                // The duration is divided by 1000 before it is turned into a string, the same way
                // currentTime is handled below.
                body.put("interval", (song.duration / 1000).toString())
            }
            body.put("state", strState)
            // detailState is sent only when it is not empty, so it appears only as "waiting" in
            // the playing case.
            if (detailState != "") {
                body.put("detailState", detailState)
            }
            body.put("type", webType.toString())
            body.put(
                "currentTime", (MusicPlayerHelper.getInstance().currTime / 1000).toString()
            )
            val type = MusicPlayerHelper.getInstance().playlistType
            val typeId = MusicPlayerHelper.getInstance().playListTypeId
            // Maps the playlist type to the source id reported to the page; other types report 0
            when (type) {
                5 -> source = 10004
                6 -> source = 10005
                11 -> source = 10002
                16, 22 -> source = 10014
                10040 -> source = 10040
                23 -> source = 10020
            }

            // The page receives the source as {"type", "id"}. For example, playlist type 22 gives
            // type 10014, and the id is always the raw playListTypeId.
            val sourceJson = JSONObject()
            sourceJson.put("type", source)
            sourceJson.put("id", typeId)
            body.put("source", sourceJson)

            MLog.d(tag, "\nJson: $body\nSource: $page")
            sendEvent(
                "playStateChange", wrapResult(body), page
            )
        } catch (t: Throwable) {
            MLog.e(tag, t.message)
        }

    }

    /**
     * Visibility is sent as the string "1" for visible and "0" for hidden.
     */
    private fun notifyVisibility(visible: Boolean, page: JSONObject) {
        try {
            val body = JSONObject()
            body.put("visibility", if (visible) IS_VISIABLE else IS_Hidden)
            sendEvent("visibilityChange", wrapResult(body), page)
        } catch (e: JSONException) {
            MLog.e(tag, e.message)
        }

    }

    /**
     * args[0] must be JSON with an "event" field. A missing field throws JSONException, which
     * leads to super.handle, as do empty args and methods other than on, off and trigger. Every
     * on, off and trigger branch returns true.
     */
    override fun handle(
        url: String?,
        pkgName: String?,
        method: String?,
        vararg args: String
    ): Boolean {
        MLog.d(
            tag,
            "\nPlugin: $tag" + "\n"
                    + "url: " + url + ", " + "\n"
                    + "pkgName: " + pkgName + ", "
                    + "method: " + method + ", "
                    + "args: " + args.toList()
        )
        if (args.isNotEmpty()) {
            var activity: Activity? = null
            val body: JSONObject
            var event: String = ""
            try {
                // The activity may be null. In that case the "visibilityChange" subscription is
                // still recorded, but no receiver is registered.
                activity = runtime.activity
                body = JSONObject(args[0])
                event = body.getString("event")
                when (method) {
                    "on" -> when (event) {
                        "share" -> {
                            subscribedEvents?.add(event)
                            sendResult(getCallbackId(url), wrapResult(JSONObject()))
                            return true
                        }
                        "playStateChange" -> {
                            MusicPlayerHelper.getInstance().registerEventHandleInterface(playEventHandler)
                            subscribedEvents?.add(event)
                            sendResult(getCallbackId(url), wrapResult(JSONObject()))
                            return true
                        }
                        "visibilityChange" -> {
                            subscribedEvents?.add(event)
                            // The receiver is registered on the page's activity. "off" or
                            // onDestroy must unregister it on that same activity.
                            activity?.registerReceiver(
                                visibilityReceiver, IntentFilter(VISIBILITY_CHANGED_FILTER)
                            )
                            sendResult(getCallbackId(url), wrapResult(JSONObject()))
                            return true
                        }
                        "goback" -> {
                            subscribedEvents?.add(event)
                            // Sets a flag on BaseActivity, which "off" clears, so the back action
                            // can be reported through "goback" instead of handled normally.
                            BaseActivity.Companion.setInterceptBackForWeb(true)
                            sendResult(getCallbackId(url), wrapResult(JSONObject()))
                            return true
                        }
                        else -> {
                            // Any other event name is only recorded. The keyboardClose bus
                            // handler, for example, depends on such a name being present.
                            subscribedEvents?.add(event)
                            sendResult(getCallbackId(url), wrapResult(JSONObject()))
                            return true
                        }
                    }
                    "off" -> {
                        when (event) {
                            "share" -> {
                                subscribedEvents?.remove(event)
                                sendResult(getCallbackId(url), wrapResult(JSONObject()))
                                return true
                            }
                            "playStateChange" -> {
                                MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playEventHandler)
                                subscribedEvents?.remove(event)
                                sendResult(getCallbackId(url), wrapResult(JSONObject()))
                                return true
                            }
                            "visibilityChange" -> {
                                if (null != activity) {
                                    try {
                                        // Android throws if the receiver is not registered, as
                                        // happens after "on" with no activity, so the error is
                                        // logged and the "off" continues.
                                        activity.unregisterReceiver(visibilityReceiver)
                                    } catch (e: Throwable) {
                                        MLog.e(tag, "[Event.OFF] unregisterReceiver throws", e)
                                    }

                                }
                                subscribedEvents?.remove(event)
                                sendResult(getCallbackId(url), wrapResult(JSONObject()))
                                return true
                            }
                            "goback" -> {
                                subscribedEvents?.remove(event)
                                BaseActivity.Companion.setInterceptBackForWeb(false)
                                sendResult(getCallbackId(url), wrapResult(JSONObject()))
                                return true
                            }
                        }
                        // "off" for an event not listed above returns true without sending any
                        // result.
                        return true
                    }
                    "trigger" -> {
                        val webView = runtime.webView
                        var currentUrl = if (webView == null || webView.getUrl() == null) "" else webView.getUrl()
                        when (event) {
                            "playStateChange" -> {
                                // A trigger sends a report only while "playStateChange" is
                                // subscribed, and it goes through the same repeat check, so an
                                // unchanged state sends nothing.
                                if (subscribedEvents?.contains(event) == true) {
                                    var sourceUrl = ""
                                    val info = runtime.webView
                                    if (info != null) {
                                        sourceUrl = info.getUrl()
                                    }
                                    this@EventPlugin.sendPlayStateChange(buildWebPage(sourceUrl))
                                }
                                return true
                            }
                            "share", "goback" -> {
                                currentUrl = if (webView == null || webView.getUrl() == null) "" else webView.getUrl()
                                // optString returns "" when "code" is missing, and a missing or
                                // non-object "data" is replaced with an empty object.
                                val code = body.optString("code")
                                val data = body.optJSONObject("data")
                                sendCallback(
                                    event,
                                    code,
                                    data ?: JSONObject(),
                                    currentUrl
                                )
                                return true
                            }
                            "visibilityChange" -> {
                                currentUrl = if (webView == null || webView.getUrl() == null) "" else webView.getUrl()
                                // Reports the last visibility seen by the receiver, which is true
                                // if no broadcast has arrived yet.
                                this@EventPlugin.notifyVisibility(
                                    visibilityReceiver.visible,
                                    buildWebPage(currentUrl)
                                )
                                return true
                            }
                            else -> {
                                val code = body.optString("code")
                                val data: JSONObject = body.optJSONObject("data") ?: JSONObject()
                                // Other triggers are posted on the bus as CustomEvent. Every
                                // registered EventPlugin, this one included, receives it in
                                // onEventMainThread and forwards it to its own page.
                                EventBusHelper.post(CustomEvent(event, currentUrl, code, data))
                                return true
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // malformed arguments fall through to the default handling
            }

        }
        return super.handle(url, pkgName, method, *args)
    }

    /**
     * Bus and receiver cleanup happen only when a runtime exists, and the receiver is unregistered
     * only if "visibilityChange" is still subscribed. The player handler is always unregistered,
     * and any error from that is logged.
     */
    override fun onDestroy() {
        MLog.i(tag, "onDestroy")
        super.onDestroy()
        val runtime = runtime
        if (runtime != null) {
            EventBusHelper.unregister(this)
            if (subscribedEvents.contains("visibilityChange")) {
                try {
                    runtime.activity?.unregisterReceiver(visibilityReceiver)
                } catch (e: Throwable) {
                    MLog.e(tag, "[onDestroy] unregisterReceiver throws", e)
                }
            }
        }
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playEventHandler)
        } catch (e: Exception) {
            MLog.e(tag, e)
        }

    }

    /**
     * Bus events reach this plugin only after this registration, which is skipped when there is no
     * runtime.
     */
    override fun onStart() {
        super.onStart()
        val runtime = runtime
        if (runtime != null) {
            EventBusHelper.register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CustomEvent) {
        val json = JSONObject()
        try {
            json.put("code", event.code)
            json.put("data", event.data)
            json.put("msg", "")
        } catch (e: JSONException) {
            MLog.e(tag, e.message)
        }
        sendEvent(event.eventName, json, buildWebPage(event.sourceUrl))
    }

    /**
     * Forwards a go-back to the page if it subscribed to "goback".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayResultCode) {
        MLog.i(tag, "[onEventMainThread] KeyboardCloseEvent .")
        if (!this@EventPlugin.subscribedEvents.contains("goback")) {
            return
        }
        // With no web view the URL is "", and the payload is wrapResult(null).
        val webView = runtime.webView
        val url = if (webView == null) "" else webView.getUrl()
        val json = wrapResult(null)
        sendEvent("goback", json, buildWebPage(url))
    }

    /**
     * keyboardClose
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ImageFadeConfig?) {
        // "keyboardClose" has no dedicated "on" branch, so it is present only when the generic
        // "on" branch has added it.
        if (!this@EventPlugin.subscribedEvents.contains("keyboardClose")) {
            return
        }
        MLog.i(tag, "[onEventMainThread] KeyboardCloseEvent .")
        val webView = runtime.webView
        val url = if (webView == null) "" else webView.getUrl()
        val json = wrapResult(null)
        sendEvent("keyboardClose", json, buildWebPage(url))
    }

    companion object {
        private const val IS_Hidden = "0"

        /**
         * The action the visibility receiver filters on. The receiver reads KEY_VISIBLE and
         * KEY_VISIBLE_URL from the intent extras.
         */
        const val VISIBILITY_CHANGED_FILTER = "INTENT_FILTER_VISIBILITY_CHANGED"
        const val TAB_SWITCH_FILTER = "INTENT_FILTER_TAB_SWITCH"
        const val WEB_VIEW_CLOSE_FILTER = "INTENT_FILTER_WEB_VIEW_CLOSE"
        const val BEFORE_WEB_VIEW_CLOSE_FILTER = "INTENT_FILTER_BEFORE_WEB_VIEW_CLOSE"
        const val KEY_VISIBLE = "INTENT_KEY_VISIBLE"
        const val KEY_VISIBLE_URL = "INTENT_KEY_VISIBLE_URL"
        const val TAB_SWITCH_KEY_VISIBLE = "INTENT_TAB_SWITCH_KEY_VISIBLE"
        const val TAB_SWITCH_KEY_VISIBLE_URL = "INTENT_TAB_SWITCH_KEY_VISIBLE_URL"
        const val TAB_SWITCH_KEY_CUR_TAB = "INTENT_TAB_SWITCH_KEY_CUR_TAB"
        private const val IS_VISIABLE = "1"
    }
}
