/*
 * Collects per-module request items in a map keyed by name and packs them into one JSON text. A
 * shared "comm" object taken from a new BaseBody goes first, and each item is serialized under its
 * own key. Callers chain put calls on an instance from get() and then call pack().
 */
package com.tencent.qqmusiccommon.network.request;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.net.request.module.basemodule.BaseBody;
import com.tencent.qqmusiccommon.util.JsonUtil;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRequestPacker {
    private static final String TAG = "ModuleRequestPacker";

    private static final String COMM = "comm";
    private final Map<String, ModuleRequestItem> mRequestMap = new ConcurrentHashMap<>();

    public static ModuleRequestPacker get() {
        return new ModuleRequestPacker();
    }

    /**
     * A second item with the same key replaces the first.
     */
    public ModuleRequestPacker put(ModuleRequestItem item) {
        putItem(item.getKey(), item);
        return this;
    }

    public void putItem(String key, ModuleRequestItem item) {
        mRequestMap.put(key, item);
    }

    public Map<String, ModuleRequestItem> map() {
        return mRequestMap;
    }

    public String pack() {
        BaseBody baseBody = new BaseBody();
        JsonObject object = new JsonObject();
        // If serialization throws, the error is logged and the object built so far is returned,
        // possibly holding only comm.
        try {
            String commJson = JsonUtil.toJsonString(baseBody.getComm());
            object.add(COMM, JsonUtil.toJsonObject(commJson));
            for (Map.Entry<String, ModuleRequestItem> entry : map().entrySet()) {
                String json = JsonUtil.toJsonString(entry.getValue());
                object.add(entry.getKey(), JsonUtil.toJsonObject(json));
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        return object.toString();
    }

    /**
     * Joins the two parts with a dot, so method "a" and module "b" give "a.b". ModuleResp.get
     * rebuilds the same key when looking up results.
     */
    public static String getRequestKey(String method, String module) {
        return method + "." + module;
    }
}
