// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.utils;

import android.os.Bundle;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns JSON text, a JSONObject or a Bundle into HippyMap trees. Nested objects become HippyMaps,
 * arrays become HippyArrays and JSONObject.NULL becomes null. Null, empty or unparsable text, a
 * null object and a null bundle each give an empty map. Nested Bundles are converted recursively,
 * and other bundle values are stored unchanged.
 */
public class ArgumentUtils {

    /** Parses a JSON object text; an empty map for null or bad text. */
    public static HippyMap parseToMap(String json) {
        if (json == null || json.isEmpty()) {
            return new HippyMap();
        }
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return new HippyMap();
        }
    }

    /** The JSON object as a map; an empty map for null. */
    public static HippyMap parseToMap(JSONObject object) {
        return object == null ? new HippyMap() : toMap(object);
    }

    public static HippyMap fromBundle(Bundle bundle) {
        HippyMap map = new HippyMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.pushMap(key, fromBundle((Bundle) value));
            } else {
                map.pushObject(key, value);
            }
        }
        return map;
    }

    private static HippyMap toMap(JSONObject object) {
        HippyMap map = new HippyMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.pushObject(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static HippyArray toArray(JSONArray array) {
        HippyArray result = new HippyArray();
        for (int i = 0; i < array.length(); i++) {
            result.pushObject(toValue(array.opt(i)));
        }
        return result;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toArray((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
