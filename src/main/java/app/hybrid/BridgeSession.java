package app.hybrid;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.plugin.media.CorePlugin;
import app.plugin.media.DebugPlugin;
import app.plugin.media.DevicePlugin;
import app.plugin.media.MediaApiPlugin;
import app.plugin.media.OtherPlugin;
import app.plugin.media.ThemePlugin;

import com.tencent.mobileqq.plugins.EventPlugin;
import com.tencent.mobileqq.plugins.PayPlugin;
import com.tencent.mobileqq.plugins.UIPlugin;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyBridge;
import com.tencent.qqmusiccommon.hybrid.IWebView;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page's end of the bridge: holds a plugin per package, hands each request
 * "qqmusic://qq.com/&lt;package&gt;/&lt;method&gt;?p=&lt;args&gt;#&lt;sequence number&gt;" to the plugin of its
 * package, and carries the plugins' answers and events back to the page (Hippy or web).
 */
public class BridgeSession {
    private static final String TAG = "BridgeSession";

    private final PluginRuntime runtime;
    private final Map<String, PluginBase> plugins = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean created;

    public BridgeSession(PluginRuntime runtime) {
        this.runtime = runtime;
    }

    public PluginRuntime getRuntime() {
        return runtime;
    }

    public PluginRuntime getHost() {
        return runtime;
    }

    /** Creates the plugins once; later calls do nothing. */
    public void onCreate() {
        if (created) {
            return;
        }
        created = true;
        register("ui", new UIPlugin());
        register("event", new EventPlugin());
        register("pay", new PayPlugin());
        register("media", new MediaApiPlugin());
        register("other", new OtherPlugin());
        register("core", new CorePlugin());
        register("device", new DevicePlugin());
        register("theme", new ThemePlugin());
        register("debug", new DebugPlugin());
    }

    private void register(String pkgName, PluginBase plugin) {
        plugin.runtime = runtime;
        plugin.session = this;
        plugins.put(pkgName, plugin);
        plugin.onCreate();
        plugin.onAttach();
    }

    public void init() {
        onCreate();
    }

    /** Creates the plugins and starts them, for a session that no page lifecycle drives. */
    public void start() {
        onCreate();
        onStart();
    }

    public void onStart() {
        for (PluginBase plugin : plugins.values()) plugin.onStart();
    }

    public void onResume() {
        for (PluginBase plugin : plugins.values()) plugin.onResume();
    }

    public void onPause() {
        for (PluginBase plugin : plugins.values()) plugin.onPause();
    }

    public void onStop() {
        for (PluginBase plugin : plugins.values()) plugin.onStop();
    }

    public void onDestroy() {
        for (PluginBase plugin : plugins.values()) {
            plugin.onDetach();
            plugin.onDestroy();
        }
        plugins.clear();
    }

    public void release() {
        onStop();
        onDestroy();
    }

    /**
     * A bridge request for a package that no plugin serves is answered with code -1 and counts as
     * handled; any other text is left to {@link #handleRequest(String)}.
     */
    public boolean canHandleJsRequest(String url) {
        String[] parts = parse(url);
        if (parts == null || plugins.containsKey(parts[0])) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        MLog.w(TAG, "no plugin for package " + parts[0]);
        respond(PluginBase.getCallbackName(url), PluginBase.result(-1, "not supported", null));
        return true;
    }

    public boolean handleRequest(String url) {
        return handleRequest(url, true);
    }

    /**
     * Hands the request to the plugin of its package. A plugin answers each method it takes by
     * itself, also when it returns false (failed); with {@code answerUnhandled}, a method that no
     * plugin takes ({@link NativeBridge#SupportedTypes}) or a request that the plugin leaves to the
     * last default of {@link PluginBase} is answered with code -1.
     */
    public boolean handleRequest(String url, boolean answerUnhandled) {
        String[] parts = parse(url);
        if (parts == null) {
            return false;
        }
        PluginBase plugin = plugins.get(parts[0]);
        if (plugin == null) {
            return false;
        }
        String[] args = parts[2] == null ? new String[0] : new String[]{parts[2]};
        boolean handled;
        plugin.leftUnhandled = false;
        try {
            handled = plugin.handleRequest(url, parts[0], parts[1], args);
        } catch (Exception e) {
            MLog.e(TAG, "plugin " + parts[0] + " failed on " + parts[1], e);
            handled = false;
            plugin.leftUnhandled = true;
        }
        if (!handled && answerUnhandled
                && (plugin.leftUnhandled || !NativeBridge.SupportedTypes.contains(parts[0] + "." + parts[1]))) {
            respond(PluginBase.getCallbackName(url), PluginBase.result(-1, "not supported", null));
        }
        return handled;
    }

    /** A request that comes from outside a page, e.g. a link handed to MainActivity. */
    public boolean handleUrl(String url, boolean answerUnhandled) {
        return handleRequest(url, answerUnhandled);
    }

    /** The page's load state (0 started, 1 finished): plugins that follow the page read its URL then. */
    public void notifyPageState(String url, int state, JSONObject extra) {
        MLog.d(TAG, "page state " + state + ": " + url);
    }

    public void notifyError(String url, int type, int errorCode) {
        MLog.w(TAG, "page error " + type + "/" + errorCode + ": " + url);
    }

    /**
     * Splits "scheme://host/&lt;package&gt;/&lt;method&gt;?p=&lt;args&gt;#seq" into package, method and the
     * decoded args (or null); null when the text is no bridge request.
     */
    static String[] parse(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("://")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) {
            return null;
        }
        String args = null;
        try {
            args = uri.getQueryParameter("p");
        } catch (UnsupportedOperationException ignored) {
        }
        return new String[]{segments.get(segments.size() - 2), segments.get(segments.size() - 1), args};
    }

    void respond(final String sequenceNumber, final JSONObject result) {
        if (TextUtils.isEmpty(sequenceNumber)) {
            return;
        }
        WebApiHippyBridge hippy = runtime == null ? null : runtime.getHippyBridge();
        if (hippy != null) {
            hippy.handleApiCallback(sequenceNumber, result);
            return;
        }
        runJs("window.__clientCallback && window.__clientCallback(" + JSONObject.quote(sequenceNumber)
                + "," + result + ")");
    }

    void sendEvent(String name, JSONObject data, JSONObject page) {
        runJs("window.__clientEvent && window.__clientEvent(" + JSONObject.quote(name) + ","
                + (data == null ? "{}" : data.toString()) + "," + (page == null ? "{}" : page.toString()) + ")");
    }

    private void runJs(final String script) {
        final IWebView webView = runtime == null ? null : runtime.getWebView();
        if (webView == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }
}
