/*
 * Exposes native functions to Hippy JavaScript pages. It forwards command strings to a bridge
 * session, sends multi-module CGI requests and turns their JSON answers into Hippy maps, records
 * page stage timings, and builds statistics records. Host code first attaches a view through
 * updateRuntime, or a session through updateIndependentEngine, and either call sets the attached
 * flag. Every promise is resolved only through safeInvoke, which drops the result while nothing is
 * attached. invoke stores each promise under a key built from the command's fragment, and
 * handleApiCallback later resolves and removes it. Stage timing state is reset each time
 * updateRuntime runs.
 */
package com.tencent.qqmusiccommon.hippy.bridge;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.utils.ArgumentUtils;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.request.ModuleCgiRequest;
import com.tencent.qqmusic.network.INetworkEngine;
import com.tencent.qqmusiccommon.hippy.utils.HippyConverter;
import com.tencent.qqmusiccommon.hybrid.BaseHybridViewImpl;
import com.tencent.qqmusiccommon.hybrid.HippyViewImpl;
import com.tencent.qqmusiccommon.hybrid.HybridView;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.statistics.HippyStatistics;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import app.di.UseCaseProvider;
import app.hybrid.BridgeSession;
import app.hybrid.PluginRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * 供JS使用的桥接类
 */
@HippyNativeModule(name = "RNClientUtils", thread = HippyNativeModule.Thread.BRIDGE)
public class WebApiHippyBridge extends HippyNativeModuleBase {

    public static final String TAG = "WebApiHippyBridge";

    /** api请求结果回调key前置字段 */
    private static final String INVOKE_PREFIX = "api_";

    /** Hippy的引擎, 用于处理来自JS的请求 */
    private AtomicReference<BridgeSession> mEngineRef = new AtomicReference<>(null);
    /** api请求结果的回调 */
    private HashMap<String, Promise> mCallbacks = new HashMap<>();

    /** hippy引擎已attach */
    private AtomicBoolean hasAttachedInstance = new AtomicBoolean(false);
    /**
     * Run when JS calls the "destroy" method. It is set from outside through
     * setDispatchDestroyCallback and cleared in destroy().
     */
    private Runnable mDispatchDestroyRunnable = null;

    /**
     * Start of the page, taken from the view's initial timestamp in updateRuntime. A value of 0
     * means no view has been attached, and markStage then rejects every mark.
     */
    private long mCreateTimestamp = 0;
    /**
     * End of the last accepted stage. The next stage's duration is measured from this value.
     */
    private long mLastStageTimestamp = 0;
    /**
     * Accepted stages in order, each as a tag and a duration in milliseconds. Tags are unique
     * because markStage rejects a tag it has already recorded.
     */
    private ArrayList<Pair<String,Long>> mStages = new ArrayList<>();

    public WebApiHippyBridge(HippyEngineContext context) {
        super(context);
    }

    /**
     * 将Hippy传入的数据转换为模块请求
     */
    private static HashMap<String, ModuleRequestItem> buildRequest(HippyMap data) {
        // Each key under "data" names one request with "module", "method" and an optional "param".
        // Entries with an empty key, module or method are skipped. The same key is used later to
        // match the response. Returns null when "data" is missing or any step throws, and an empty
        // map when no entry is valid.
        MLog.d(TAG, "[fromHippy] start");
        try {
            HippyMap dataMap = data.getMap("data");
            if (dataMap != null) {
                HashMap<String, ModuleRequestItem> hashMap = new HashMap<>();
                if (dataMap.keySet() != null) {
                    for (String key : dataMap.keySet()) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        HippyMap moduleMap = dataMap.getMap(key);
                        if (moduleMap != null) {
                            String moduleString = moduleMap.containsKey("module") ? moduleMap.getString("module") : "";
                            String methodString = moduleMap.containsKey("method") ? moduleMap.getString("method") : "";
                            if (!TextUtils.isEmpty(moduleString) && !TextUtils.isEmpty(methodString)) {
                                ModuleRequestItem moduleRequestItem = new ModuleRequestItem();
                                moduleRequestItem.setModule(moduleString);
                                moduleRequestItem.setMethod(methodString);
                                if (moduleMap.containsKey("param")) {
                                    // The params are converted to a Gson object so each top-level
                                    // field can be copied into the request item as its own
                                    // property.
                                    JsonObject jsonObject = HippyConverter.convertMapToGsonJsonObject(moduleMap.getMap("param"));
                                    if (jsonObject != null) {
                                        for (String name : jsonObject.keySet()) {
                                            moduleRequestItem.addProperty(name, jsonObject.get(name));
                                        }
                                    }
                                }
                                hashMap.put(key, moduleRequestItem);
                            }
                        }
                    }
                }
                MLog.d(TAG, "[fromHippy] end");
                return hashMap;
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[fromHippy]", e);
        }
        return null;
    }

    /**
     * Walks from the session to its runtime, then to the hybrid view and its implementation.
     * Returns null if any link is missing or if the implementation is not a Hippy view.
     */
    private HippyViewImpl fetchHippyViewImpl() {
        BridgeSession session = mEngineRef.get();
        if (session == null) {
            return null;
        }
        PluginRuntime pluginRuntime = session.getRuntime();
        if (pluginRuntime == null) {
            return null;
        }
        HybridView hybridView = pluginRuntime.getHybridView();
        if (hybridView == null) {
            return null;
        }
        BaseHybridViewImpl implement = hybridView.getImpl();
        if (!(implement instanceof HippyViewImpl)) {
            return null;
        }
        return (HippyViewImpl) implement;
    }

    /**
     * 获取当前消息的序列号
     */
    public static String getSequenceNumberFromUrl(String command) {
        // Returns the text after the last '#'. It returns an empty string when there is no '#' or
        // when '#' is the last character. For example, "a#b#42" gives "42" and "a#" gives "".
        if (TextUtils.isEmpty(command)) {
            return "";
        }
        int index = command.lastIndexOf("#");
        if (index >= 0 && index < command.length() - 1) {
            return command.substring(index + 1, command.length());
        }
        return "";
    }

    /**
     * 将JS请求交给引擎处理
     */
    private void handleJsRequest(String command) {
        // A false return from the session is only logged here. The promise stored by invoke stays
        // in mCallbacks until handleApiCallback is called for it.
        BridgeSession session = mEngineRef.get();
        if (session != null) {
            if (!session.handleRequest(command, false)) {
                MLog.w(TAG, "[handleJsRequest] canHandleJsRequest returns false.");
            }
        } else {
            MLog.e(TAG, "[handleJsRequest] mEngine == null.");
        }
    }

    /**
     * Builds one statistics record from param. "cmd" must be a Number or a numeric string, and -1
     * serves as the invalid marker: "12" becomes 12, while "abc" or -1 is rejected. On rejection
     * it pushes code 1, resolves the callback if one is given, and returns false. Otherwise every
     * String or Number value, cmd included, is added as a field, with numbers stored as long. It
     * then returns true and leaves resolving to the caller.
     */
    private boolean reportStatParamOnce(HippyMap outMap, HippyMap param, HippyMap resultMap,
                                        final Promise callback) {
        if (!param.containsKey("cmd")) {
            resultMap.pushInt("code", 1);
            safeInvoke(callback, resultMap);
            return false;
        }
        Object cmd = param.get("cmd");
        int cmdInt = -1;
        try {
            if (cmd instanceof Number) {
                cmdInt = ((Number) cmd).intValue();
            } else {
                if (cmd != null) {
                    cmdInt = Integer.parseInt(cmd.toString());
                }
            }
        } catch (Throwable e) {
            cmdInt = -1;
        }

        if (cmdInt == -1) {
            resultMap.pushInt("code", 1);
            safeInvoke(callback, resultMap);
            return false;
        }

        HippyStatistics stat = new HippyStatistics(cmdInt);
        if (param.keySet() != null) {
            for (String key : param.keySet()) {
                Object value = param.get(key);
                if (value instanceof String) {
                    stat.addValue(key, (String) value);
                } else if (value instanceof Number) {
                    stat.addValue(key, ((Number) value).longValue());
                }
            }
        }

        if (outMap.containsKey("reportNow")) {
            outMap.getInt("reportNow");
        }
        stat.EndBuildXml();
        return true;
    }

    /**
     * 仅在引擎已attach且callback非空时回调结果
     */
    private void safeInvoke(Promise callback, HippyMap resultMap) {
        // The attached flag is set only by updateRuntime or updateIndependentEngine. Results
        // produced while detached are logged and discarded instead of resolved.
        if (!hasAttachedInstance.get() || callback == null) {
            MLog.e(TAG,
                    "[safeInvoke] error, " +
                            "hasAttachedInstance == " + hasAttachedInstance.get() +
                            " cb notnull == " + (callback != null));
            return;
        }
        callback.resolve(resultMap);
    }

    /**
     * 延迟显示，用于预加载
     */
    @HippyMethod(name = "delayForPreload")
    public void delayForPreload(HippyMap argsMap, final Promise callback) {
        // Marks the attached Hippy view to delay showing. The promise is never resolved, and
        // nothing happens when no Hippy view is attached.
        HippyViewImpl hippyViewImpl = fetchHippyViewImpl();
        if (hippyViewImpl == null) {
            MLog.i(TAG, "[delayForPreload] null impl");
            return;
        }
        hippyViewImpl.setDelayShow(true);
    }

    /**
     * 销毁模块
     */
    @Override
    public void destroy() {
        // Clears the view, session, attached flag, stage timings, destroy callback and pending
        // invoke promises, then runs the base class cleanup.
        MLog.d(TAG, "[destroy]");
        updateRuntime(null);
        mDispatchDestroyRunnable = null;
        mEngineRef.set(null);
        mCallbacks.clear();
        super.destroy();
    }

    /**
     * 执行页面销毁回调
     */
    @HippyMethod(name = "destroy")
    public void dispatchDestroy(Promise callback) {
        // The field is read once into a local, so the null check and the run use the same value.
        // The promise is not resolved.
        Runnable destroyRunnable = mDispatchDestroyRunnable;
        if (destroyRunnable != null) {
            destroyRunnable.run();
        }
    }

    /**
     * 调用CGI接口
     */
    @HippyMethod(name = "fetchModuleCGI")
    public void fetchModuleCGI(HippyMap url, final Promise callback) {
        // Sends every valid entry in one multi-module request. It resolves with a map holding one
        // entry per sent key.
        MLog.i(TAG, "[fetchModuleCGI], args: " + url);
        ModuleCgiRequest request = new ModuleCgiRequest();
        // When nothing could be built, the else branch resolves with an empty map at once.
        final HashMap<String, ModuleRequestItem> payLoad = buildRequest(url);
        final HippyMap mRet = new HippyMap();
        if (payLoad != null) {
            UseCaseProvider.INSTANCE.getCgiFetcher().sendMultipleModuleRequest(payLoad, new INetworkEngine.Callback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        MLog.d("hippy_request", response);
                        // A null response still resolves, with an empty map.
                        if (response != null) {
                            JsonObject rootObject = JsonParser.parseString(response).getAsJsonObject();
                            // The loop runs over the sent keys rather than the response. A key
                            // missing from the response still gets an empty map, and extra keys in
                            // the response are ignored.
                            for (String key : payLoad.keySet()) {
                                HippyMap mItem = new HippyMap();
                                if (rootObject.has(key)) {
                                    JsonObject jsonObject = rootObject.getAsJsonObject(key);
                                    MLog.d("hippy_request", jsonObject.toString());
                                    if (jsonObject.has("code")) {
                                        mItem.pushInt("code", jsonObject.get("code").getAsInt());
                                        MLog.d("hippy_request", Integer.parseInt(jsonObject.get("code").getAsString()));
                                    }
                                    if (jsonObject.has("data")) {
                                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                                        if (data != null) {
                                            mItem.pushMap("data", HippyConverter.convertGsonJsonObjectToMap(data));
                                        }
                                        MLog.d("hippy_request", HippyConverter.convertGsonJsonObjectToMap(jsonObject.get("data").getAsJsonObject()).toString());
                                    }
                                } else {
                                    MLog.w(TAG, "[fetchModuleCGI#onSuccess] didn't find matched response: " + key);
                                }
                                mRet.pushMap(key, mItem);
                            }
                        }
                        safeInvoke(callback, mRet);
                        MLog.d(TAG, "[fetchModuleCGI#onSuccess] end");
                    } catch (Exception e) {
                        // Any parse failure, such as a response that is not an object or a code
                        // that is not numeric, gives every sent key an entry with code -1.
                        MLog.d("hippy_request", e.getMessage());
                        for (String key : payLoad.keySet()) {
                            HippyMap mItem = new HippyMap();
                            mItem.pushInt("code", -1);
                            mRet.pushMap(key, mItem);
                        }
                        safeInvoke(callback, mRet);
                    }
                }

                @Override
                public void onFailure(Exception exp) {
                    // A network failure answers every sent key with code -1, the same shape as a
                    // parse failure, so JS reads each key's code the same way in both cases.
                    for (String key : payLoad.keySet()) {
                        HippyMap mItem = new HippyMap();
                        mItem.pushInt("code", -1);
                        mRet.pushMap(key, mItem);
                    }
                    safeInvoke(callback, mRet);
                    MLog.d(TAG, "[fetchModuleCGI#onError] end");
                }
            });
        } else {
            safeInvoke(callback, mRet);
        }
    }

    /**
     * Returns the totalDuration value in {@link #markStage(HippyMap, Promise)}
     */
    public long getRunningDuration() {
        // With no view attached, mCreateTimestamp is 0, so the result is the current epoch time in
        // milliseconds.
        return System.currentTimeMillis() - mCreateTimestamp;
    }

    public String getStageJsonString(){
        // Gson's JsonObject keeps insertion order. Stages ("load",120) then ("render",80)
        // serialise as {"load":120,"render":80}.
        JsonObject jsonObject = new JsonObject();
        for (Pair<String, Long> stage : mStages) {
            jsonObject.addProperty(stage.first, stage.second);
        }
        return jsonObject.toString();
    }

    /**
     * api请求返回时调用该函数
     */
    public void handleApiCallback(String cb, JSONObject json) {
        // Resolves the promise that invoke stored under the prefixed sequence number, with the
        // JSON converted to a Hippy map. The entry is removed even when no promise was found, so
        // each promise is used at most once.
        Promise callback = mCallbacks.get(INVOKE_PREFIX + cb);
        if (callback != null) {
            safeInvoke(callback, ArgumentUtils.parseToMap(json));
        }
        mCallbacks.remove(INVOKE_PREFIX + cb);
    }

    /**
     * 调用API请求
     */
    @HippyMethod(name = "invoke")
    public void invoke(HippyMap args, Promise callback) {
        MLog.i(TAG, "[invoke], args: " + args);
        String command = "";
        String from = "";
        if (args != null) {
            // 解析command
            if (args.containsKey("urlStr")) {
                command = args.getString("urlStr");
            }

            // 记录call来源
            if (args.containsKey("vcKey")) {
                from = args.getString("vcKey");
            }
        }
        MLog.i(TAG, "[invoke] from: " + from);

        // An empty command resolves with code 1 at once and stores no promise.
        if (TextUtils.isEmpty(command)) {
            if (callback != null) {
                HippyMap resultMap = new HippyMap();
                resultMap.pushInt("code", 1);
                safeInvoke(callback, resultMap);
            }
            MLog.e(TAG, "[invoke] cmd is empty");
            return;
        }

        // 规范化cmd
        if (command.contains("qqmusic://qq.com/rn/")) {
            // Each of the three page prefixes is rewritten to one scheme and host, so the session
            // always sees a single form. Only the first match is replaced, and any other command
            // passes through unchanged.
            command = command.replaceFirst("qqmusic://qq\\.com/rn/", "qqmusic://qq.com/");
        } else if (command.contains("qqmusiclite://qq.com/rn/")) {
            command = command.replaceFirst("qqmusiclite://qq\\.com/rn/", "qqmusic://qq.com/");
        } else if (command.contains("miui-music://qqmusiclite/rn/")) {
            command = command.replaceFirst("miui-music://qqmusiclite/rn/", "qqmusic://qq.com/");
        } else {
            MLog.w(TAG, "[invoke] cmd doesn't contain /rn/ path. Process will go on.");
        }
        // Without a fragment there is no sequence number to key the promise. One is made from the
        // nanosecond clock modulo Integer.MAX_VALUE; a clock of 2147483650, for example, gives
        // "#3".
        if (!command.contains("#")) {
            MLog.d(TAG, "[invoke] URL fragment is lost, add a unique fragment. ");
            command += "#" + ((System.nanoTime()) % Integer.MAX_VALUE);
        }

        // The promise is stored before dispatch so handleApiCallback can find it. A later command
        // with the same fragment replaces the earlier promise.
        mCallbacks.put(INVOKE_PREFIX + getSequenceNumberFromUrl(command), callback);
        // The module runs on the bridge thread, so the request is posted to the main thread. If
        // the call is already on the main thread, it is handled directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final String fCmd = command;
            JobDispatcher.doOnMain(new Runnable() {
                @Override
                public void run() {
                    handleJsRequest(fCmd);
                }
            });
        } else {
            handleJsRequest(command);
        }
    }

    /**
     * 标记阶段耗时
     */
    @HippyMethod(name = "markStage")
    public void markStage(HippyMap argsMap, Promise statsPromise) {
        // Every rejection resolves success false and leaves the stage list and timestamps
        // unchanged.
        HippyMap resultMap = new HippyMap();
        if (argsMap == null) {
            resultMap.pushBoolean("success", false);
            safeInvoke(statsPromise, resultMap);
            return;
        }

        String tag = argsMap.getString("tag");
        if (TextUtils.isEmpty(tag)) {
            resultMap.pushBoolean("success", false);
            safeInvoke(statsPromise, resultMap);
            return;
        }

        for (Pair<String, Long> stage : mStages) {
            if (tag.equals(stage.first)) {
                // reject repeated stage
                resultMap.pushBoolean("success", false);
                safeInvoke(statsPromise, resultMap);
                return;
            }
        }

        // A zero timestamp means the mark uses the current time.
        long timestamp = argsMap.getLong("timestamp");
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        // A mark is rejected when no view has set the start times, or when it is earlier than the
        // last stage or the start, so durations are never negative. Example: with start 1000, last
        // stage 1500 and mark 1700, stageDuration is 200, totalDuration is 700, and the next stage
        // is measured from 1700.
        if (mLastStageTimestamp == 0 || mCreateTimestamp == 0
                || timestamp < mLastStageTimestamp || timestamp < mCreateTimestamp) {
            resultMap.pushBoolean("success", false);
            safeInvoke(statsPromise, resultMap);
            return;
        }

        long stageDuration = timestamp - mLastStageTimestamp;
        mLastStageTimestamp = timestamp;
        mStages.add(new Pair<>(tag, stageDuration));

        resultMap.pushBoolean("success", true);
        resultMap.pushLong("stageDuration", stageDuration);
        resultMap.pushLong("totalDuration", timestamp - mCreateTimestamp);
        safeInvoke(statsPromise, resultMap);
    }

    /**
     * H5静态资源预加载成功
     */
    @HippyMethod(name = "preloadAssetsFinish")
    public void preloadAssetsFinish(HippyMap argsMap, final Promise statsPromise) {
        // Tells the attached Hippy view that preloaded assets are ready. Like delayForPreload, it
        // never resolves the promise.
        HippyViewImpl hippyViewImpl = fetchHippyViewImpl();
        if (hippyViewImpl == null) {
            MLog.i(TAG, "[preloadAssetsFinish] null impl");
            return;
        }
        hippyViewImpl.triggerAfterPreload();
    }

    /**
     * 上报统计
     */
    @HippyMethod(name = "reportStat")
    public void reportStat(HippyMap argsMap, final Promise statsPromise) {
        // Accepts either "paramList", an array of records, or a single "param" map, and paramList
        // wins when both are present. The result code is 0 only when every record is valid.
        MLog.i(TAG, "[reportStat], argsMap: " + argsMap);
        HippyMap resultMap = new HippyMap();
        if (argsMap == null) {
            resultMap.pushInt("code", 1);
            safeInvoke(statsPromise, resultMap);
            return;
        }
        // 支持多条统计点，如[{a},{b}]
        // 统计点格式: {key1: valu1, key2: valu2, key3: valu3}
        if (argsMap.containsKey("paramList") && argsMap.getArray("paramList") != null) {
            boolean success = true;
            try {
                HippyArray paramList = argsMap.getArray("paramList");
                int count = paramList.size();
                for (int i = 0; i < count; i++) {
                    HippyMap param = paramList.getMap(i);
                    // A null callback means a failing record only pushes code 1, so the promise is
                    // resolved once, after the loop.
                    boolean singleGood = reportStatParamOnce(argsMap, param, resultMap, null);
                    // The helper runs before the &&, so later records are still reported after one
                    // of them fails.
                    success = success && singleGood;
                }
                if (success) {
                    resultMap.pushInt("code", 0);
                } else {
                    resultMap.pushInt("code", 1);
                }
                safeInvoke(statsPromise, resultMap);
            } catch (Exception exception) {
                // A null entry in the list, or any other runtime error, resolves code 1.
                resultMap.pushInt("code", 1);
                safeInvoke(statsPromise, resultMap);
                MLog.i(TAG, "reportStat error ", exception);
            }
        } else if (argsMap.containsKey("param") && argsMap.getMap("param") != null) {
            HippyMap param = argsMap.getMap("param");
            // Here the helper resolves on its own when it fails, so only the success path resolves
            // below.
            boolean good = reportStatParamOnce(argsMap, param, resultMap, statsPromise);
            if (good) {
                resultMap.pushInt("code", 0);
                safeInvoke(statsPromise, resultMap);
            }
        } else {
            resultMap.pushInt("code", 1);
            safeInvoke(statsPromise, resultMap);
        }

    }

    /**
     * 发送事件给JS页面
     */
    public void sendEvent(String eventName, HippyMap params) {
        // Events are dropped silently while nothing is attached. Otherwise they go to JS through
        // the EventDispatcher module of this module's context.
        if (hasAttachedInstance.get()) {
            HippyEngineContext context = mContext;
            if (context != null) {
                context.getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(eventName, params);
            } else {
                MLog.e(TAG, "[sendEvent] mHippyContext == null.");
            }
        }
    }

    /**
     * 日志上传已停用，总是返回失败
     */
    @HippyMethod(name = "sendNativeLog")
    public void sendNativeLog(HippyMap argsMap,
                              final Promise statsPromise) {

        HippyMap resultMap = new HippyMap();
        if (argsMap == null) {
            resultMap.pushBoolean("success", false);
            safeInvoke(statsPromise, resultMap);
            return;
        }

        String title = argsMap.getString("title");
        if (TextUtils.isEmpty(title)) {
            resultMap.pushBoolean("success", false);
            safeInvoke(statsPromise, resultMap);
            return;
        }

        // The title check above only decides which early return is taken; every path resolves
        // success false.
        MLog.w(TAG, "skip uploading log. ");

        resultMap.pushBoolean("success", false);
        safeInvoke(statsPromise, resultMap);
    }

    /**
     * The runnable is run when JS calls "destroy" and is cleared by destroy().
     */
    public void setDispatchDestroyCallback(Runnable callback) {
        mDispatchDestroyRunnable = callback;
    }

    /**
     * Attaches or detaches a session directly, without a view. Unlike updateRuntime, it leaves the
     * stage timings and the runtime's hybrid view untouched.
     */
    public void updateIndependentEngine(BridgeSession engine) {
        if (engine != null) {
            mEngineRef.set(engine);
            hasAttachedInstance.set(true);
        } else {
            mEngineRef.set(null);
            hasAttachedInstance.set(false);
        }
    }

    /**
     * 更新当前的Hippy视图及引擎
     */
    public void updateRuntime(final HippyViewImpl hippyViewImpl) {
        // Attaching needs the root of the view to have a plugin engine. That engine becomes the
        // session, and its runtime is pointed at the root view. Stage timing is reset from the
        // view whether or not an engine was found, and cleared to 0 for a null view.
        if (hippyViewImpl != null && hippyViewImpl.getRoot().getPluginEngine() != null) {
            hippyViewImpl.getRoot().getPluginEngine().getRuntime().updateHybridView(hippyViewImpl.getRoot());
            mEngineRef.set(hippyViewImpl.getRoot().getPluginEngine());
            hasAttachedInstance.set(true);
        } else {
            mEngineRef.set(null);
            hasAttachedInstance.set(false);
        }
        if (hippyViewImpl != null) {
            mCreateTimestamp = hippyViewImpl.getInitialTimestamp();
            mLastStageTimestamp = hippyViewImpl.getInitialTimestamp();
            mStages.clear();
        } else {
            mCreateTimestamp = 0;
            mLastStageTimestamp = 0;
            mStages.clear();
        }
    }

    /**
     * Variant for plain string results. It resolves with {"args": [...]} holding the strings in
     * order, then removes the entry as the JSON variant does. Example: cb "7" with "ok" and "1"
     * resolves the promise stored for a command ending "#7" with args ["ok","1"].
     */
    public void handleApiCallback(String cb, String... args) {
        Promise callback = mCallbacks.get(INVOKE_PREFIX + cb);
        if (callback != null) {
            HippyMap data = new HippyMap();
            HippyArray array = new HippyArray();
            for (String item : args) {
                array.pushString(item);
            }
            data.pushArray("args", array);
            safeInvoke(callback, data);
        }
        mCallbacks.remove(INVOKE_PREFIX + cb);
    }
}
