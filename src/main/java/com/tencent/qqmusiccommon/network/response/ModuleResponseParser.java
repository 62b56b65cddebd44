/*
 * Turns a raw response body into a ModuleResp by walking each top-level key of the JSON object.
 * "ts" fills the timestamp, "code" fills the overall code, and every other key is taken as a
 * module result. For example, {"ts":5,"code":0,"a.b":{"code":0,"data":{}}} yields timestamp 5,
 * code 0 and one item stored under "a.b".
 */
package com.tencent.qqmusiccommon.network.response;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JsonUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ModuleResponseParser {
    private static final String TAG = "ModuleResponseParser";

    private static final String TIMESTAMP = "ts";
    private static String RESP_CODE = "code";
    private static String DATA = "data";
    private static final String MODULE_RESP_CODE = "code";

    public static ModuleResp parse(byte[] data) {
        JsonObject rootObject = parseByteArray(data);
        // Null comes back whenever parseByteArray gives null, including for a null body, so
        // callers must check.
        if (rootObject == null) {
            MLog.i(TAG, "[parse] safeToJsonObj fail");
            return null;
        }

        ModuleResp resp = new ModuleResp();
        for (Map.Entry<String, JsonElement> entry : rootObject.entrySet()) {
            final String key = entry.getKey();
            parseByKey(resp, key, rootObject);
        }
        return resp;
    }

    private static void parseByKey(ModuleResp resp, String key, JsonObject rootObject) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case TIMESTAMP:
                resp.timestamp = JsonUtil.getLong(rootObject, key, 0L);
                break;
            case MODULE_RESP_CODE:
                // The overall code is read with 1000008 as the default passed to getInt, and the
                // timestamp above uses 0.
                resp.code = JsonUtil.getInt(rootObject, key, 1000008);
                break;
            default:
                parseModuleItem(resp, key, rootObject);
                break;
        }
    }

    private static JsonObject parseByteArray(byte[] bytes) {
        if (bytes == null) {
            MLog.i(TAG, "[safeToJsonObj] data is empty");
            return null;
        }
        return JsonUtil.toJsonObject(bytes);
    }

    private static void parseModuleItem(ModuleResp resp, String key, JsonObject rootObject) {
        JsonObject moduleObject = JsonUtil.getJsonObj(rootObject, key, null);
        // Non-object values under a module key are logged and skipped, so no item is stored for
        // them.
        if (moduleObject == null) {
            MLog.i(TAG, "[parseModuleItem] " + key + " can't parse to JsonObject");
            return;
        }
        ModuleResp.ModuleItemResp itemResp = new ModuleResp.ModuleItemResp();
        // The item code is read with default 1000008, and data with default null, when the module
        // object lacks them.
        itemResp.code = JsonUtil.getInt(moduleObject, RESP_CODE, 1000008);
        itemResp.data = JsonUtil.getJsonObj(moduleObject, DATA, null);
        resp.put(key, itemResp);
    }
}
