/*
 * Converts between JSON text, bytes, Gson trees and objects. The Gson entry points reject null or
 * empty input with InvalidParameterException and let parse errors reach the caller. The
 * toJsonObject and get helpers swallow failures and return null or a caller default. Byte input is
 * decoded with the platform default charset, except in toJsonObject(byte[]), which uses UTF-8.
 */
package com.tencent.qqmusiccommon.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static String arrayToStringSafety(byte[] source) {
        if (source == null) {
            return null;
        }
        // Decodes with the platform default charset. Throwable is caught so that an
        // OutOfMemoryError on a large array is logged rather than thrown.
        String result = null;
        try {
            result = new String(source);
        } catch (Throwable throwable) {
            MLog.e("BlockMessageRequest", "[arrayToStringSafety] ", throwable);
        }

        if (result != null) {
            return result;
        }

        // free memory before retrying
        System.gc();

        // A single retry after the collection request; null is returned if this attempt also
        // fails.
        try {
            result = new String(source);
        } catch (Throwable throwable) {
            MLog.e("BlockMessageRequest", "[arrayToStringSafety] after gc ", throwable);
        }

        return result;
    }

    public static <T> T fromJsonBytes(Class<T> clazz, byte[] bytes) throws Exception {
        if (bytes == null || bytes.length == 0) {
            // Null and zero-length arrays are both rejected before decoding, so Gson never sees an
            // empty string.
            throw new InvalidParameterException();
        }
        return fromJsonString(clazz, new String(bytes));
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJsonString(Class<T> clazz, String s) throws Exception {
        if (TextUtils.isEmpty(s) || clazz == null) {
            throw new InvalidParameterException();
        }
        long start = System.currentTimeMillis();
        T result = null;
        try {
            // A new Gson is made per call. A syntax or type mismatch reaches the caller as the
            // thrown exception.
            result = new Gson().fromJson(s, clazz);
        } catch (Exception e) {
            throw e;
        }
        long end = System.currentTimeMillis();
        return result;
    }

    public static boolean isJson(String json) {
        try {
            // Only object text counts: array text such as "[1,2]" or a bare number makes the
            // constructor throw, so the result is false.
            new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public static <T> JSONArray mapArray(List<T> data) {
        JSONArray jsArr = new JSONArray();
        // Elements are put unchanged and in list order.
        for (int index = 0; index < data.size(); index++) {
            jsArr.put(data.get(index));
        }
        return jsArr;
    }

    public static <T> byte[] toJsonBytes(T t) throws Exception {
        String jsonString = toJsonString(t);
        if (jsonString != null) {
            // Encoded with the platform default charset, matching the decoding in fromJsonBytes.
            return jsonString.getBytes();
        }
        return null;
    }

    public static <T> String toJsonString(T t) throws Exception {
        if (t == null) {
            throw new InvalidParameterException();
        }
        String json = null;
        try {
            // Failures are logged and rethrown, so callers still see the exception.
            json = new Gson().toJson(t);
        } catch (Exception e) {
            MLog.e(TAG, e);
            throw e;
        }

        return json;
    }

    /** Parses a JSON object text; null when it is not one. */
    public static JsonObject toJsonObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            // Valid JSON that is not an object, such as "[1]" or "3", also yields null.
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /** Parses UTF-8 JSON object bytes; null when they are not one. */
    public static JsonObject toJsonObject(byte[] bytes) {
        return bytes == null ? null : toJsonObject(new String(bytes, StandardCharsets.UTF_8));
    }

    /** The int under key, or defaultValue when it is missing or not a number. */
    public static int getInt(JsonObject object, String key, int defaultValue) {
        // A null object, a missing key or a JSON null yields defaultValue. A string value such as
        // "12" is parsed to 12, while "abc" throws inside getAsInt and also yields defaultValue.
        try {
            JsonElement element = object == null ? null : object.get(key);
            return element != null && !element.isJsonNull() ? element.getAsInt() : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The long under key, or defaultValue when it is missing or not a number. */
    public static long getLong(JsonObject object, String key, long defaultValue) {
        try {
            JsonElement element = object == null ? null : object.get(key);
            // Same rules as getInt, but read as a long, so values past the int range are kept.
            return element != null && !element.isJsonNull() ? element.getAsLong() : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The object under key, or defaultValue when it is missing or not an object. */
    public static JsonObject getJsonObj(JsonObject object, String key, JsonObject defaultValue) {
        // No catch is needed because isJsonObject is checked before the cast, so a number or array
        // under key simply gives defaultValue.
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : defaultValue;
    }
}
