/*
 * Routes commands coming from web page content to a native listener, and injects the page-side
 * script that produces those commands. sendJavaScriptRequest packs the page's arguments into a
 * JavaScriptRequest and posts it to a Handler. processJavaScriptRequest then runs on that
 * Handler's thread. It records every request in mRequestList, and for a fixed set of numeric
 * page-type commands it also stores the request in mRequestMap by type and forwards it to the
 * listener. injectJavaScriptToWebView must run in the loaded page before any of this can start,
 * because the injected script is what builds and sends the JSON requests whose key names the
 * companion constants mirror.
 */
package com.tencent.qqmusiccommon.hybrid.callbacks.javascriptbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.hybrid.UrlLoader
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Every constructor argument is nullable. A null webView makes the instance
 * injectJavaScriptToWebView() throw, and a null listener means matching requests are still logged
 * and recorded but never stored in the map or forwarded.
 */
class JavaScriptBridge(val webView: UrlLoader?, val listener: JavaScriptInterface?, val context: Context?) {

    private var playStateRegistered = false
    /**
     * Each request passed to processJavaScriptRequest is appended here in arrival order, matched
     * or not, and nothing in this class removes entries.
     */
    private val mRequestList = ArrayList<JavaScriptRequest>()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the bridge, so
     * construction must happen on a thread with a Looper; requests posted by sendJavaScriptRequest
     * later run on that same thread.
     */
    private val handler = Handler()
    /**
     * Bound to the main Looper whatever thread builds the bridge, unlike handler above.
     */
    private val mUIHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by requestType, so a later request of the same type replaces the earlier one but keeps
     * its original insertion position; two "23" requests leave only the second in the map.
     */
    private val mRequestMap = LinkedHashMap<String, JavaScriptRequest>()

    /**
     * Delegates to the companion version with this instance's webView; the non-null assertion
     * throws NullPointerException when the bridge was built without one.
     */
    fun injectJavaScriptToWebView() {
        injectJavaScriptToWebView(webView!!)
    }

    /**
     * Logs the command and data at error level, records the request, then dispatches by exact
     * string equality on requestType. A null requestType matches none of the constants, so it is
     * only logged and recorded. That is also why the non-null assertion inside the branch cannot
     * fail.
     */
    fun processJavaScriptRequest(request: JavaScriptRequest) {
        mRequestList.add(request)
        MLog.e(TAG, "responseToWebViewRequest: cmd is " + request.requestType)
        MLog.e(TAG, "responseToWebViewRequest: data is " + request.requestData)
        // There is no else branch, so command names outside the listed page-type keys (for example
        // "finishWebView") end here after logging and recording. Some of the listed keys are plain
        // vals rather than consts, but when compares by equals, so they match the same way.
        when (request.requestType) {
            kJS_PROPERTY_KEY_XINGESHOUFA, kJS_PROPERTY_KEY_ZUIXINDANQU, kJS_PROPERTY_KEY_DIANTAI, kJS_PROPERTY_KEY_ZHUTI, kJS_PROPERTY_KEY_ZHUTIXIANGQINGYE, kJS_PROPERTY_KEY_PAIHANGBANG, kJS_PROPERTY_KEY_GESHOU, kJS_PROPERTY_KEY_ZHUANJI, kJS_PROPERTY_KEY_PLAYSONGS, kJS_PROPERTY_KEY_GEDAN, kJS_PROPERTY_KEY_GEDAN1, kJS_PROPERTY_KEY_SHARE_ACTIVITY, kJS_PROPERTY_KEY_PLAY_MV, kJS_PROPERTY_KEY_MV_LIST, kJS_PROPERTY_KEY_MV_THEME_DETAIL, kJS_PROPERTY_KEY_MV_TOP, kJS_PROPERTY_KEY_PROFILE, KJS_PROPERTY_KEY_PLAY_LIVE, kJS_PROPERTY_KEY_DAILY_RC -> {
                if (listener != null) {
                    // The map is updated before the listener runs, so during the callback this
                    // request is already the latest entry for its type.
                    mRequestMap[request.requestType!!] = request
                    // The first argument is always 1 here, and requestData goes to the listener as
                    // the raw string the page sent, possibly null.
                    listener.responseToWebViewRequest(1, request.requestType, request.requestData)
                }
            }
        }
    }

    /**
     * Returns at once: the four arguments are copied into a new JavaScriptRequest inside a posted
     * runnable, so processing happens later and in post order on handler's thread, whatever thread
     * the call came from. The request's response field is left null.
     */
    fun sendJavaScriptRequest(requestType: String?, requestData: String?, callback: String?, index: String?) {
        handler.post {
            // The log tag here is the literal string, not TAG, and requestData may be null.
            MLog.e("sendJavaScriptRequest:", requestData)
            val request = JavaScriptRequest()
            request.requestType = requestType
            request.requestData = requestData
            request.callback = callback
            request.index = index
            processJavaScriptRequest(request)
        }
    }

    /**
     * Plain mutable holder for one page request; none of the methods in this class set response.
     */
    class JavaScriptRequest {
        var requestType: String? = null
        var requestData: String? = null
        var callback: String? = null
        var index: String? = null
        var response: String? = null
    }

    /**
     * String constants shared with page scripts: command names, JSON field names and property
     * keys. Within this class only the numeric page-type keys in processJavaScriptRequest and TAG
     * are read; the public non-const vals are exposed for other code.
     */
    companion object {
        private const val kJS_CMD_API_SUPPORT_CHECK = "JS_CMD_API_SUPPORT_CHECK"
        private const val kJS_CMD_DO_LOGIN = "JS_CMD_DO_LOGIN"
        private const val kJS_CMD_GET_GUID = "JS_CMD_GET_GUID"
        private const val kJS_CMD_GET_PHONE_GUID = "JS_CMD_GET_PHONE_GUID"
        private const val kJS_CMD_DO_ORDER = "JS_CMD_DO_ORDER"
        private const val kJS_CMD_CHECK_BTN = "JS_CMD_CHECK_BTN"
        private const val kJS_CMD_OPEN_BTN = "JS_CMD_OPEN_BTN"
        private const val kJS_CMD_GET_NETNUM = "JS_CMD_GET_NETNUM"
        private const val kJS_CMD_GET_FREE_IP = "getFreeIp"
        private const val kJS_CMD_GET_LLINFO = "JS_CMD_GET_LLINFO"
        private const val kJS_CMD_GET_PROPERTY = "JS_CMD_GET_PROPERTY"
        private const val kJS_PROPERTY_KEY_ISVIP = "ISVIP"
        private const val kJS_PROPERTY_KEY_UIN = "UIN"
        private const val kJS_PROPERTY_KEY_USERNAME = "USERNAME"
        private const val kJS_PROPERTY_KEY_AUTHST = "AUTHST"
        private const val kJS_PROPERTY_KEY_VENDOR = "VENDOR"
        private const val kJS_PROPERTY_KEY_APP_VERSION = "APP_VERSION"
        private const val kJS_PROPERTY_KEY_IOS_VERSION = "IOS_VERSION"
        private const val kJS_PROPERTY_KEY_NET_TYPE = "NET_TYPE"
        private const val kJS_PROPERTY_KEY_JAILBROKEN = "JAILBROKEN"
        private const val kJS_PROPERTY_KEY_UD = "UD"
        private const val kJS_PROPERTY_KEY_UID = "UID"
        private const val kJS_PROPERTY_KEY_OD = "OD"
        private const val kJS_PROPERTY_KEY_PAYWAY = "PAYWAY"
        private const val kJS_PROPERTY_KEY_DEVICE_MODEL = "DEVICE_MODEL"
        private const val kJS_PROPERTY_KEY_VIP_LEVEL = "VIP_LEVEL"
        private const val kJS_PROPERTY_KEY_YEAR_VIP_USER = "YEAR_VIP_USER"
        private const val kJS_PROPERTY_RESPONSE_CODE = "RESPONSE_CODE"
        private const val kJS_PROPERTY_KEY_SKEY = "SKEY"
        private const val kJS_CMD_GET_FACE_URL = "FACE_URL"
        private const val kJS_CMD_GET_VIP_OVERDATE = "VIP_OVERDATE"

        private const val kJS_PROPERTY_KEY_SOURCE = "source"
        private const val kJS_PROPERTY_KEY_AID = "aid"
        private const val kJS_PROPERTY_KEY_ISSVIP = "isSvip"
        private const val kJS_PROPERTY_KEY_SHARE = "share"

        private const val kJS_CMD_IAP_PURCHASE = "JS_CMD_IAP_PURCHASE"
        private const val kJS_CMD_ALERT = "JS_CMD_ALERT"
        private const val kJS_CMD_ALERT_TITLE = "title"
        private const val kJS_CMD_ALERT_MESSAGE = "message"
        private const val kJS_CMD_ALERT_BUTTONS = "buttons"

        val kJS_PROPERTY_KEY_SHARE_ACTIVITY = "callshare"
        val kJS_PROPERTY_KEY_PLAY_ACTION = "playaction"
        private const val kJS_CMD_FINISH_WEBVIEW = "finishWebView"
        private const val kJS_CMD_CLOSE_WEBVIEW = "closeWebView"
        private const val kJS_CMD_CLOSE_WEBVIEW_2 = "closeWebview"
        private const val kJS_CMD_NEW_WEBVIEW = "newWebview"
        private const val kJS_CMD_GO_DTS = "goto_dts"
        /**
         * Prefix for the audio commands below, so KJS_CMD_PLAY is "audio.play" and
         * KJS_CMD_GET_STATUS is "audio.getState".
         */
        private const val KJS_CMD_PLAY_ACTION_NAME_SPACE = "audio."
        private const val KJS_CMD_TIPS_CENTER = "tipsCenter"
        val KJS_CMD_PLAY = KJS_CMD_PLAY_ACTION_NAME_SPACE + "play"
        val KJS_CMD_PAUSE = KJS_CMD_PLAY_ACTION_NAME_SPACE + "pause"
        val KJS_CMD_GET_STATUS = KJS_CMD_PLAY_ACTION_NAME_SPACE + "getState"
        val KJS_CMD_STOP = KJS_CMD_PLAY_ACTION_NAME_SPACE + "stop"
        val KJS_CMD_QZONE_MUSIC_LIST = "music_playlist"
        val kJS_PROPERTY_KEY_SHARE_APPID = "appid"
        val kJS_PROPERTY_KEY_SHARE_IMAGE_URL = "img_url"
        val kJS_PROPERTY_KEY_SHARE_IMAGE_W = "img_width"
        val kJS_PROPERTY_KEY_SHARE_IMAGE_H = "img_height"
        val kJS_PROPERTY_KEY_SHARE_LINK = "link"
        val kJS_PROPERTY_KEY_SHARE_DESC = "desc"
        val kJS_PROPERTY_KEY_SHARE_TITLE = "title"
        val kJS_PROPERTY_KEY_SHARE_TYPE = "share_type"
        val kJS_PROPERTY_KEY_SHARE_REPORT_TAG = "reportTag"
        val kJS_PROPERTY_KEY_SHARE_SECOND_TITLE = "wxtitle"
        val kJS_PROPERTY_KEY_NEW_WEBVIEW_URL = "url"
        val kJS_PROPERTY_KEY_NEW_WEBVIEW_TYPE = "type"
        val kJS_PROPERTY_KEY_GO_MUSICHALL_TAB = "tab"
        val kJS_PROPERTY_KEY_GO_MUSICHALL_DATA_CATEGORY_ID = "categoryId"
        val kJS_PROPERTY_KEY_GO_MUSICHALL_DATA_CATEGORY_NAME = "categoryName"
        private const val KJS_UPDATE_SONG_FLAG = "update_songs_flag"
        private const val KJS_RESET_COOKIES = "resetCookie"
        private const val KJS_RESET_USER_LIMIT = "resetUserLimit"
        /**
         * These page-type keys are compared as exact strings, so a request type of "05" or " 5"
         * would not match "5".
         */
        private const val kJS_PROPERTY_KEY_XINGESHOUFA = "5"
        private const val kJS_PROPERTY_KEY_ZUIXINDANQU = "7"
        private const val kJS_PROPERTY_KEY_DIANTAI = "3"
        private const val kJS_PROPERTY_KEY_ZHUTI = "1"
        private const val kJS_PROPERTY_KEY_ZHUTIXIANGQINGYE = "2"
        private const val kJS_PROPERTY_KEY_PAIHANGBANG = "4"
        private const val kJS_PROPERTY_KEY_GESHOU = "8"
        private const val kJS_PROPERTY_KEY_ZHUANJI = "6"
        private const val kJS_PROPERTY_KEY_PROFILE = "21"
        val kJS_PROPERTY_KEY_PLAYSONGS = "23"
        private const val kJS_PROPERTY_KEY_GEDAN = "22"
        private const val kJS_PROPERTY_KEY_GEDAN1 = "26"
        private const val kJS_PROPERTY_KEY_DAILY_RC = "36" //每日推荐
        private const val kJS_PROPERTY_KEY_PLAY_MV = "19" //播放mv
        private const val kJS_PROPERTY_KEY_MV_LIST = "17"
        private const val kJS_PROPERTY_KEY_MV_TOP = "16"
        private const val kJS_PROPERTY_KEY_MV_THEME_DETAIL = "15" //mv主题详情
        private const val kJS_CMD_MV_DOWNLOAD = "calldown"
        val kJS_CMD_TEXT_INPUT = "showkeyboard"
        private const val kJS_CMD_SET_CMTS = "update_mv_cmts"
        val kJS_PROPERTY_KEY_K1 = "k1"
        val kJS_PROPERTY_KEY_K2 = "k2"
        val kJS_PROPERTY_KEY_K3 = "k3"
        val kJS_PROPERTY_KEY_K4 = "k4"
        val kJS_PROPERTY_KEY_K5 = "k5"
        val kJS_PROPERTY_KEY_K6 = "k6"
        val kJS_PROPERTY_KEY_K7 = "k7"
        val kJS_PROPERTY_KEY_SINGER_ID = "singerid"
        val kJS_PROPERTY_KEY_MV_TITLE = "mvTitle"
        val kJS_PROPERTY_KEY_SINGER_NAME = "singerName"
        val kJS_PROPERTY_KEY_REPORTID = "repotid"
        val kJS_PROPERTY_KEY_ACTION = "action"
        private const val kJS_CMD_MUSIC_PLAY_NEXT = "music_playnext"
        private const val kJS_CMD_MUSIC_PLAY_PRE = "music_playpre"
        /**
         * The injected script calls a handler with this exact name whenever any page media element
         * fires a play event, so native playback can pause when page audio or video starts.
         */
        private const val kJS_CMD_MUSIC_PAUSE = "music_pause"
        private const val kJS_CMD_MUSIC_RESUME = "music_resume"
        val KJS_PROPERTY_KEY_PLAY_LIVE = "liveplay"
        val KJS_PROPERTY_KEY_LIVE_ID = "liveid"
        val KJS_PROPERTY_KEY_LIVE_TITLE = "title"
        private const val KJS_THEME_DETAIL = "theme_detail"
        val KJS_PLAY_SONG_BY_URL = "playSongByUrl"
        private const val kJS_CMD_CHECK_APP_INSTALLED = "checkAppInstalled"
        private const val kJS_CMD_QUERY_SONGINFO = "query_songinfo"
        private const val kJS_CMD_QUERY_SONGLIST = "query_songlist"
        private const val kJS_CMD_REGISTER_MUSICSTATE = "register_musicstate"
        private const val kJS_CMD_GO_MUSIC_HALL = "goMusicHall"
        /**
         * The injected script sends this name only on Android and only when the element that
         * started playing has a video tag name.
         */
        private const val kJS_CMD_NOTIFY_VIDEO_PLAY = "video_mv_play"
        /**
         * These four key names match the fields of the JSON object the injected script's call()
         * writes on Android: handlerName, a fixed callbackName pointing at _appCallWeb,
         * callbackId, and data.
         */
        val JS_REQUEST_JSON_KEY_HANDLERNAME = "handlerName"
        val JS_REQUEST_JSON_KEY_CALLBACKNAME = "callbackName"
        val JS_REQUEST_JSON_KEY_CALLBACKID = "callbackId"
        val JS_REQUEST_JSON_KEY_DATA = "data"
        private const val JS_REQUEST_JSON_KEY_CODE = "code"
        private const val JS_REQUEST_JSON_KEY_SHARE_TYPE = "sharetype"
        private const val kJS_CMD_JS_SONG_ERROR_REPORT = "JS_CMD_SONG_ERROR_REPORT"
        //qplay
        private const val KJS_CMD_QPLAY_SET = "qplay_set"
        private const val KJS_CMD_QPLAY_AUTOSET = "qplay_autoset"
        private const val KJS_CMD_QPLAY_QUERY = "qplay_query"
        private const val KJS_CMD_QPLAY_WATCH = "qplay_watchset"
        //开通SVIP
        private const val kJS_CMD_UPGRADE_TO_SVIP = "upgrade_svip"
        private const val kJS_PROPERTY_KEY_VIP_MONTH = "month"
        private const val kJS_PROPERTY_KEY_VIP_CANCHANGEMONTH = "canChangeMonth"
        private const val kJS_PROPERTY_KEY_VIP_PURCHASE_TYPE = "purchaseType"
        //开关右上角按钮
        private const val kJS_CMD_SET_TIP_RIGHT = "set_right_btn"
        val kJS_PROPERTY_SET_TIP_RIGHT_SHOW = "show"
        val kJS_PROPERTY_SET_TIP_RIGHT_TEXT = "text"
        val kJS_PROPERTY_SET_TIP_RIGHT_NEEDDOT = "needdot"
        private const val KJS_NATIVE_OPEN_VIP = "native_open_vip"
        private const val KJS_NATIVE_OPEN_VIP_CODE = "purchaseCode"
        private const val KJS_NATIVE_OPEN_VIP_MONTH = "month"
        private const val KJS_NATIVE_OPEN_VIP_AID = "aid"
        private const val KJS_NATIVE_OPEN_VIP_CHANGE = "canChangeMonth"
        private const val kJS_CMD_PLAY_RADIO = "playradio"
        private const val kJS_CMD_GO_CATEGORY = "go_category"
        private const val kJS_CMD_GET_FLOW_LOCAL = "check_liuliang_count"
        private const val KJS_CMD_INIT_MENU = "initMenu"
        //QPlay 选歌接口
        private const val KJS_CMD_QPLAY_AUTO_CHOOSE = "qplay_choose"
        private const val KJS_CMD_QPLAY_AUTO_BAND_EN = "name"
        val KJS_CMD_QPLAY_AUTO_BAND_CH = "chs"
        val KJS_CMD_QPLAY_AUTO_BAND_LOGO = "logo"

        //play water report
        private const val KJS_CMD_PLAY_WATER_REPORT = "reportSourceId"
        val kJS_PROPERTY_PLAY_WATER_REPORT = "sourceid"

        private const val KJS_WEBPAGE_INNER_FAILED = "webPageInnerFailed"

        private const val KJS_QUERY_PAY_WAY = "native_query_payway"

        /**
         * Flag values are the strings "1" and "0", not booleans or integers.
         */
        val YES = "1"
        val NO = "0"
        private const val TAG = "JavaScriptBridge"

        val KJS_CHANGE_POSTER_SONG = "changePosterSong"
        val KJS_EDIT_LYRIC_POSTER = "editPoster"
        val KJS_SHARE_LYRIC_POSTER = "sharePoster"

        private const val KJS_CMD_JUMP_TO_FEEDBACK = "feedback"
        private const val KJS_CMD_SEND_FEEDBACK = "sendFeedback"
        private const val KJS_CMD_SEND_RECOGNIZE = "recognize"
        val KJS_CMD_ACTION_SHEET = "actionSheet"
        private const val KJS_CMD_UPLOAD_PROFILE_IMG = "uploadGalleryPhoto"
        private const val KJS_CMD_REFRESH_PROFILE = "refreshProfile"
        private const val KJS_CMD_SAVE_PROFILE_IMG = "savePhoto"
        private const val KJS_CMD_SONG_COMMENT = "gotoSongComment"

        private const val KJS_CMD_BANNER_TIPS = "showTips"

        /**
         * On Android the injected _appCallWeb reads responseId and response from the object it
         * receives. It fires every callback bound under responseId with response and then unbinds
         * them, so native replies must use these two keys for the page callback to run.
         */
        private const val kJS_PROPERTY_KEY_REQUEST_INDEX = "responseId"
        private const val kJS_PROPERTY_KEY_RESPONSE = "response"
        /**
         * Success and error codes are strings: "0" for success and "-1" for error.
         */
        private const val kJS_PROPERTY_KEY_RESPONSE_SUCCESS = "0"
        private const val kJS_PROPERTY_KEY_RESPONSE_ERROR = "-1"
        private const val kJS_PROPERTY_KEY_RESPONSE_NULL = ""

        /**
         * Wraps the whole script in an immediately invoked function inside a single javascript:
         * URL and hands it to loadUrl. Some paths use document.body, so the page should already be
         * loaded.
         */
        fun injectJavaScriptToWebView(webView: UrlLoader) {
            MLog.i(TAG, "injectJavaScriptToWebView")
            webView.loadUrl("javascript:(function() { " + "(function(e,i,n){if(!n.M){n.M={}}var t=i(n.M[e]=n.M[e]||{},n)})(\"client\",function(d,e){\"use strict\";var i=navigator.userAgent,r=\"qqmusic://\",o=Array.prototype.slice,t=Object.prototype.toString,n=/\\b(iPad|iPhone|iPod)\\b/i,a=/Android/,c=/QQMUSIC\\/(\\d[\\.\\d]*)/i,l=e.__aCallbacks||{},s=e.__aReports||{},f=e.__aFunctions||{},u=0;function extend(e,i,n){var t;for(t in i){if(i.hasOwnProperty(t)&&!(t in e)||n){e[t]=i[t]}}return e}extend(d,function(){var n={},e=\"Object,Function,String,Number,Boolean,Date,Undefined,Null\";e.split(\",\").forEach(function(i,e){n[\"is\"+i]=function(e){return t.call(e)===\"[object \"+i+\"]\"}});return n}());d.android=a.test(i);d.ios=d.ios=!d.android&&n.test(i);d.version=\"20160419001\";var p=i.match(c);d.clientVersion=p&&p[1]&&parseFloat(p[1].replace(\"0\",\".\"));d.clientVersion>0||(d.clientVersion=\"0\");u=function(){var e=1,i;for(i in l){if(l.hasOwnProperty(i)){i=Number(i);if(!isNaN(i)){e=Math.max(e,i)}}}return++e}();function createNamespace(e){var i=e.split(\".\"),n=d;i.forEach(function(e){!n[e]&&(n[e]={});n=n[e]});return n}function storeCallback(e){var i=\"\"+u++;l[i]=e||function(){};return i}function fireCallback(e,i,n,t){var a=d.isFunction(e)?e:l[e]||window[e],o,c,r;i=i||[];o=i[0];if(d.isUndefined(t)){t=true}if(d.isObject(o)){if(!(\"data\"in o)){o.data=extend({},o)}if(!(\"code\"in o)){o.code=0}o.msg=o.msg||\"\"}if(d.isFunction(a)){if(t){setTimeout(function(){a.apply(null,i)},0)}else{a.apply(null,i)}}else{console.log(\"musicapi: not found such callback: \"+e)}if(s[e]){r=s[e];delete s[e];if(o){if(o.code!==undefined){c=o.code}else if(/^-?\\d+\$/.test(String(o))){c=o}}}}function execGlobalCallback(e){var n=o.call(arguments,1);if(d.android&&n&&n.length){n.forEach(function(e,i){if(d.isObject(e)&&\"r\"in e&&\"result\"in e){n[i]=e.result}})}fireCallback(e,n)}function emptyAPI(){}function buildAPI(e,i){var n=null,t,a=false,o,c=e.split(\".\"),r=e.lastIndexOf(\".\"),l=c[c.length-2],s=c[c.length-1],u=createNamespace(e.substring(0,r).replace(/^M\\.client\\./,\"\"));if(!i.ios&&i.iOS){i.ios=i.iOS}if(i.support&&!i.support.ios&&i.support.iOS){i.support.ios=i.support.iOS}if(n=d.ios&&i.ios){o=\"ios\"}else if(n=d.android&&i.android){o=\"android\"}if(n&&i.supportInvoke!=false){f[l+\".\"+s]=n}u[s]=n?n:emptyAPI}function normParam(e){if(e!=null){if(typeof e==\"object\"){for(var i in e){e[i]=normParam(e[i])}}else if(typeof e!=\"function\"){e=String(e)}}return e}function openURL(e,i,n,t){var a,o=document.createElement(\"iframe\");o.style.cssText=\"display:none;width:0px;height:0px;\";function failCallback(){execGlobalCallback(t,{r:-201,result:\"error\"})}if(d.ios){o.onload=failCallback;o.src=e}(document.body||document.documentElement).appendChild(o);if(d.android){o.onload=failCallback;o.src=e}a=d.__RETURN_VALUE;d.__RETURN_VALUE=undefined;setTimeout(function(){o&&o.parentNode&&o.parentNode.removeChild(o)},1e3);return a}function invokeClientMethod(e,i,n,t){if(!e||!i||window!==window.top){return null}var a,o;if(d.isFunction(n)){t=n;n=null}else if(d.isFunction(n&&n.callback)&&!d.isFunction(t)){t=n.callback}o=storeCallback(t);a=r+\"qq.com/\"+encodeURIComponent(e)+\"/\"+encodeURIComponent(i);if(!n){n={}}if(d.isObject(n)){try{n=normParam(n)}catch(c){}n=JSON.stringify(n)}a+=\"?p=\"+encodeURIComponent(String(n));a+=\"#\"+o;openURL(a,e,i);return null}function invoke(e,i,n,t){var a=f[e+\".\"+i];if(d.isFunction(a)){return a.apply(this,o.call(arguments,2))}return invokeClientMethod.apply(this,o.call(arguments))}function supportVersion(e,i){invoke(\"core\",\"support\",{apiName:(\"\"+e).replace(/^M\\.client\\./,\"\")},function(e){typeof i==\"function\"&&i(e&&e.data&&e.data.isSupport==1?1:0)})}function addEventListener(e,i){var n=\"evt-\"+e;if(l[n]){l[n].push(i)}else{l[n]=[i];invokeClientMethod(\"event\",\"on\",{event:e})}return true}function removeEventListener(e,i){var n=\"evt-\"+e,t=l[n],a=false,o;if(t){if(!i){delete l[n];t=null}else{for(o=t.length-1;o>=0;o--){if(i===t[o]){t.splice(o,1)}}}}if(!t||!t.length){invokeClientMethod(\"event\",\"off\",{event:e});a=true}return a}function execEventCallback(e){var i=\"evt-\"+e,n=l[i],t=o.call(arguments,1);if(n){n.forEach(function(e){fireCallback(e,t,false)})}}function dispatchEvent(e,i,n){invokeClientMethod(\"event\",\"trigger\",{event:e,data:i||{},options:n||{}})}e.__aCallbacks=l;e.__aReports=s;e.__aFunctions=f;d.__fireCallback=fireCallback;d.__scheme=r;extend(d,{invoke:invoke,invokeClient:invokeClientMethod,build:buildAPI,support:supportVersion,execGlobalCallback:execGlobalCallback,on:addEventListener,off:removeEventListener,trigger:dispatchEvent,execEventCallback:execEventCallback},true);return d},window);if(\"undefined\"==typeof MusicJsbridge||!MusicJsbridge){window.MusicJsbridge={isAndroid:false,callbackDict:{},notificationIdCount:0,bridgeIframe:null,call:function(e,i,n){var t=null,a=null;var e=e+\"\";if(typeof i==\"function\"){a=i}else{t=(typeof i==\"string\"?[i]:i)||t;if(typeof n==\"function\"){a=n}}var o=\"\";if(t instanceof Array&&t.length==1){o=t[0]}else{o=JSON.stringify(t)}var c={handlerName:e,callbackName:\"window.MusicJsbridge._appCallWeb\",data:o};var r=null;if(typeof a==\"function\"){r=\"appcb_\"+this.notificationIdCount+++\"_\"+ +new Date;this.bind(r,a)}c.callbackId=r;if(MusicJsbridge.isAndroid){window.console.log(JSON.stringify({handlerName:e,callbackName:\"window.MusicJsbridge._appCallWeb\",callbackId:r,data:JSON.stringify(t)}))}else{var l=\"wvjbscheme://y.qq.com?param=\"+encodeURIComponent(JSON.stringify(c));this._openScheme(l)}},onAPP:function(e,i){this.bind(e,i);this.call(e,{on:1})},offApp:function(e,i){if(typeof i==\"function\"){this.unbind(e,i);if(!this.callbackDict[e]){this.call(e,{on:0})}}else{this.unbind(e);this.call(e,{on:0})}},bind:function(e,i){if(!this.callbackDict[e]){this.callbackDict[e]=[]}this.callbackDict[e].push(i)},unbind:function(e,i){if(arguments.length==1){delete this.callbackDict[e]}else if(arguments.length>1&&typeof i==\"function\"){if(this.callbackDict[e]){var n=this.callbackDict[e];for(var t=0,a=n.length;t<a;t++){if(n[t]==i){n.splice(t,1);break}}if(this.callbackDict[e].length==0){delete this.callbackDict[e]}}}},trigger:function(e,i){if(this.callbackDict[e]){var n=this.callbackDict[e];for(var t=0,a=n.length;t<a;t++){n[t](i)}}},_appCallWeb:function(n,t){if(MusicJsbridge.isAndroid){setTimeout(function(){if(typeof n==\"object\"){MusicJsbridge.trigger(n.responseId,n.response);MusicJsbridge.unbind(n.responseId)}},0)}else{setTimeout(function(){var e=null;try{e=JSON.parse(t)}catch(i){e={code:-999}}MusicJsbridge.trigger(n,e.responseData);MusicJsbridge.unbind(n)},0)}},_appTriggerWeb:function(n,t){setTimeout(function(){var e=null;if(typeof t==\"object\"){e=t}else{try{e=JSON.parse(t)}catch(i){e={code:-999}}}MusicJsbridge.trigger(n,e)},0)},_openScheme:function(e,i){var e=e+\"&time=\"+ +new Date;var n=document.createElement(\"iframe\");n.style.display=\"none\";n.src=e;n.id=\"bridgeIframe\";document.body.appendChild(n);setTimeout(function(){try{document.body.removeChild(n);n=null}catch(e){}},1e3)},updateViewport:function(){var e=document.head.getElementsByTagName(\"meta\"),i=false;for(var n=0,t=e.length;n<t;n++){var a=e[n];if(a.getAttribute(\"name\")==\"viewport\"){a.setAttribute(\"content\",\"width=\"+window.innerWidth+\",initial-scale=1,maximum-scale=1,user-scalable=no\");i=true}}if(!i){var o=document.createElement(\"meta\");o.setAttribute(\"name\",\"viewport\");o.setAttribute(\"content\",\"width=\"+window.innerWidth+\",initial-scale=1,maximum-scale=1,user-scalable=no\");document.head.appendChild(o)}}};MusicJsbridge.callHandler=MusicJsbridge.call;MusicJsbridge.init=function(){};window.WebViewJavascriptBridge=MusicJsbridge;MusicJsbridge.on=MusicJsbridge.bind;MusicJsbridge.off=MusicJsbridge.unbind;if(/android/i.test(navigator.userAgent)){MusicJsbridge.isAndroid=true}else{MusicJsbridge.isAndroid=false}(function(){var e=window.document.createEvent(\"Events\");e.initEvent(\"WebViewJavascriptBridgeReady\",true,true);e.bridge=window.MusicJsbridge;window.document.dispatchEvent(e)})();(function(){window.g_qqmusic_playingTarget=[];window.addEventListener(\"play\",function(e){try{MusicJsbridge.callHandler(\"music_pause\",null,function(){})}catch(e){}var i=e.target,n=true;if(MusicJsbridge.isAndroid&&i&&i.tagName&&/video/i.test(i.tagName)){try{MusicJsbridge.callHandler(\"video_mv_play\",null,function(){})}catch(e){}}for(var t=0,a=g_qqmusic_playingTarget.length;t<a;t++){if(i==g_qqmusic_playingTarget[t]){n=false;break}}if(n){g_qqmusic_playingTarget.push(i)}},true);window.QQMusicNativeToStopH5=function(e){if(typeof g_qqmusic_playingTarget==\"object\"&&g_qqmusic_playingTarget.length){var i=[];for(var n=0,t=g_qqmusic_playingTarget.length;n<t;n++){var a=g_qqmusic_playingTarget[n];if(a&&typeof a.pause==\"function\"){try{a.pause()}catch(e){}i.push(a)}}g_qqmusic_playingTarget=i}};(function(){if(typeof g_qqmusic_playingTarget==\"undefined\"){window.g_qqmusic_playingTarget=[]}function addTag(e,i){var n=document.getElementsByTagName(e);if(n&&n.length){for(var t=0,a=n.length;t<a;t++){var o=n[t];if(!o.paused&&!o.ended){i.push(o)}}}}addTag(\"audio\",g_qqmusic_playingTarget);addTag(\"video\",g_qqmusic_playingTarget)})()})()}" + "})()")
        }
    }

}
