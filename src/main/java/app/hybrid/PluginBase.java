package app.hybrid;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the plugins that answer web and Hippy pages. A page's request
 * "qqmusic://qq.com/&lt;package&gt;/&lt;method&gt;?p=&lt;args&gt;#&lt;sequence number&gt;" reaches the plugin of
 * its package through {@link BridgeSession}; the plugin answers under the sequence number with a
 * {code, msg, data} result, or sends the page an event.
 */
public abstract class PluginBase {
    private static final String TAG = "PluginBase";

    /** The page this plugin serves; set by the session before {@link #onCreate()}. */
    protected PluginRuntime runtime;
    BridgeSession session;
    /** Set when a request reached the last default below, which leaves it unhandled. */
    boolean leftUnhandled;

    // The session calls handleRequest. Plugins override it or one of the names below; each default
    // passes the request on to the next, and the last one leaves it unhandled.
    public boolean handleRequest(String url, String pkgName, String method, String... args) {
        return handle(url, pkgName, method, args);
    }

    public boolean handle(String url, String pkgName, String method, String... args) {
        return handleJsRequest(url, pkgName, method, args);
    }

    public boolean handleJsRequest(String url, String pkgName, String method, String... args) {
        return callMethod(url, pkgName, method, args);
    }

    public boolean callMethod(String url, String pkgName, String method, String... args) {
        leftUnhandled = true;
        return false;
    }

    public void onCreate() {
    }

    public void onAttach() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }

    /**
     * The device cookies for host were written. No plugin keeps cookies of its own, so the pages
     * read the new ones on their next request; the update is only logged.
     */
    public static void onCookiesUpdated(String host) {
        MLog.i(TAG, "cookies updated for " + host);
    }

    /** The sequence number of a request: the text after its last '#', or "" when there is none. */
    public static String getCallbackName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf('#');
        return index >= 0 && index < url.length() - 1 ? url.substring(index + 1) : "";
    }

    public String getSequenceNumberFromUrl(String url) {
        return getCallbackName(url);
    }

    public String getCallbackId(String url) {
        return getCallbackName(url);
    }

    public String getCallback(String url) {
        return getCallbackName(url);
    }

    public String getRequestId(String url) {
        return getCallbackName(url);
    }

    public String parseCallback(String url) {
        return getCallbackName(url);
    }

    /** The answer a page receives: {"code": code, "msg": msg, "data": data or {}}. */
    public JSONObject buildResult(int code, String msg, JSONObject data) {
        return result(code, msg, data);
    }

    static JSONObject result(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            MLog.e(TAG, e.getMessage());
        }
        return result;
    }

    public JSONObject makeResult(int code, String msg, JSONObject data) {
        return buildResult(code, msg, data);
    }

    public JSONObject createResult(int code, String msg, JSONObject data) {
        return buildResult(code, msg, data);
    }

    public JSONObject resultOf(int code, String msg, JSONObject data) {
        return buildResult(code, msg, data);
    }

    public JSONObject buildSuccess(JSONObject data) {
        return buildResult(0, "", data);
    }

    public JSONObject successResult(JSONObject data) {
        return buildSuccess(data);
    }

    public JSONObject wrapResult(JSONObject data) {
        return buildSuccess(data);
    }

    /** Answers the request with this sequence number; without a session or a number, nothing is sent. */
    public void sendResponse(String sequenceNumber, JSONObject result) {
        if (session != null && !TextUtils.isEmpty(sequenceNumber)) {
            session.respond(sequenceNumber, result);
        }
    }

    public void sendResult(String sequenceNumber, JSONObject result) {
        sendResponse(sequenceNumber, result);
    }

    public void sendCallback(String sequenceNumber, JSONObject result) {
        sendResponse(sequenceNumber, result);
    }

    public void dispatchCallback(String sequenceNumber, JSONObject result) {
        sendResponse(sequenceNumber, result);
    }

    /** Sends the page the event {@code name} with its data and the page it concerns. */
    public void sendEvent(String name, JSONObject data, JSONObject page) {
        if (session != null) {
            session.sendEvent(name, data, page);
        }
    }
}
