/*
 * Converts between Android Bundle, org.json JSONObject and JSONArray, Gson JsonObject and
 * HippyMap. The Bundle and JSON routes walk the keys and recurse into nested objects.
 * putArrayFromGsonJsonArray and putArrayFromJSONArray pick one typed Bundle array from each
 * array's first element. The HippyMap routes go through one lazily built Gson instance, carrying
 * HippyBridgeTypeAdapterFactory, that is shared by all callers. Several methods catch failures and
 * return an empty or partial result, or null, instead of throwing.
 */
package com.tencent.qqmusiccommon.hippy.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HippyConverter {
    public static final String TAG = "HippyConverter";
    /**
     * Written only by gson(). It is volatile so that an instance built on one thread is seen by
     * others.
     */
    private static volatile Gson gson;

    /**
     * A null Bundle gives an empty object. Nested Bundles recurse, and int, double, long and
     * boolean arrays become JSONArrays. Object arrays such as String[] are copied element by
     * element, with Bundle elements converted. Anything else is put as it is. If any put throws,
     * the keys added so far are returned.
     */
    public static JSONObject convertBundleToJSONObject(Bundle bundle) {
        JSONObject jSONObject = new JSONObject();
        if (bundle != null) {
            try {
                Iterator iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object object = bundle.get(key);
                    if (object instanceof Bundle) {
                        jSONObject.put(key, HippyConverter.convertBundleToJSONObject((Bundle) object));
                        continue;
                    }
                    JSONArray jSONArray;
                    int index;
                    if (object instanceof int[]) {
                        jSONArray = new JSONArray();
                        int[] ints = (int[]) object;
                        index = 0;
                        while (index < ints.length) {
                            jSONArray.put(ints[index]);
                            ++index;
                        }
                        jSONObject.put(key, jSONArray);
                        continue;
                    }
                    if (object instanceof double[]) {
                        jSONArray = new JSONArray();
                        double[] doubles = (double[]) object;
                        index = 0;
                        while (index < doubles.length) {
                            jSONArray.put(doubles[index]);
                            ++index;
                        }
                        jSONObject.put(key, jSONArray);
                        continue;
                    }
                    if (object instanceof long[]) {
                        jSONArray = new JSONArray();
                        long[] longs = (long[]) object;
                        index = 0;
                        while (index < longs.length) {
                            jSONArray.put(longs[index]);
                            ++index;
                        }
                        jSONObject.put(key, jSONArray);
                        continue;
                    }
                    if (object instanceof boolean[]) {
                        jSONArray = new JSONArray();
                        boolean[] booleans = (boolean[]) object;
                        index = 0;
                        while (index < booleans.length) {
                            jSONArray.put(booleans[index]);
                            ++index;
                        }
                        jSONObject.put(key, jSONArray);
                        continue;
                    }
                    if (object instanceof Object[]) {
                        jSONArray = new JSONArray();
                        Object[] objects = (Object[]) object;
                        index = 0;
                        while (index < objects.length) {
                            Object element = objects[index];
                            if (element instanceof Bundle) {
                                jSONArray.put(HippyConverter.convertBundleToJSONObject((Bundle) element));
                            } else {
                                jSONArray.put(element);
                            }
                            ++index;
                        }
                        jSONObject.put(key, jSONArray);
                        continue;
                    }
                    jSONObject.put(key, object);
                }
            }
            catch (Throwable throwable) {
                return jSONObject;
            }
        }
        return jSONObject;
    }

    /**
     * A null Bundle gives "{}". The empty string comes back only if the conversion or toString
     * throws.
     */
    public static String convertBundleToJSONString(Bundle bundle) {
        String json = "";
        try {
            json = HippyConverter.convertBundleToJSONObject(bundle).toString();
        }
        catch (Throwable throwable) {
            // conversion failures yield an empty string
        }
        return json;
    }

    /**
     * A null argument gives an empty Bundle. Nested objects recurse, and arrays go to
     * putArrayFromGsonJsonArray.
     */
    public static Bundle convertGsonJsonObjectToBundle(JsonObject jsonObject) {
        Bundle bundle = new Bundle();
        if (jsonObject == null) {
            return bundle;
        }
        Iterator iterator = jsonObject.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement != null && !(jsonElement instanceof JsonNull)) {
                if (jsonElement instanceof JsonPrimitive && ((JsonPrimitive) jsonElement).isString()) {
                    bundle.putString(key, ((JsonPrimitive) jsonElement).getAsString());
                    continue;
                }
                if ((jsonElement instanceof JsonPrimitive) && ((JsonPrimitive) jsonElement).isNumber()) {
                    // Numbers are stored as a long when exactly integral, so 5 and 5.0 both give
                    // 5L. For 5.5, longValueExact throws and the value falls through to putDouble
                    // as 5.5.
                    try {
                        bundle.putLong(key, ((JsonPrimitive) jsonElement).getAsBigDecimal().longValueExact());
                        continue;
                    }
                    catch (Throwable throwable) {
                        // not readable as a long, fall back to a double
                    }
                    try {
                        bundle.putDouble(key, ((JsonPrimitive) jsonElement).getAsDouble());
                        continue;
                    }
                    catch (Throwable throwable) {
                        // unreadable numbers are skipped
                    }
                    // A number readable neither way leaves the key unset.
                    continue;
                }
                if ((jsonElement instanceof JsonPrimitive) && ((JsonPrimitive) jsonElement).isBoolean()) {
                    bundle.putBoolean(key, ((JsonPrimitive) jsonElement).getAsBoolean());
                    continue;
                }
                if (jsonElement instanceof JsonObject) {
                    bundle.putBundle(key, HippyConverter.convertGsonJsonObjectToBundle((JsonObject) jsonElement));
                    continue;
                }
                if (!(jsonElement instanceof JsonArray)) continue;
                HippyConverter.putArrayFromGsonJsonArray((JsonArray) jsonElement, key, bundle);
                continue;
            }
            // Reached for a missing or JSON null value, which is stored as a null string under its
            // key.
            bundle.putString(key, null);
        }
        return bundle;
    }

    /**
     * Runs the object through the shared Gson, whose factory builds the HippyMap. A null input
     * gives null, and a failure is logged and also gives null.
     */
    public static HippyMap convertGsonJsonObjectToMap(JsonObject jsonObject) {
        HippyMap hippyMap = null;
        if (jsonObject != null) {
            try {
                hippyMap = HippyConverter.gson().fromJson((JsonElement) jsonObject, HippyMap.class);
            }
            catch (Throwable throwable) {
                MLog.e(TAG, "[convertGsonJsonObjectToMap]", throwable);
                return null;
            }
        }
        return hippyMap;
    }

    /**
     * A null argument gives an empty Bundle. Each value is stored with the Bundle type matching
     * its boxed Java type, so the result follows whichever of Integer, Long or Double the
     * JSONObject holds. Nested objects recurse, arrays go to putArrayFromJSONArray, and values of
     * other types are left out.
     */
    public static Bundle convertJSONObjectToBundle(JSONObject jSONObject) {
        Bundle bundle = new Bundle();
        if (jSONObject == null) {
            return bundle;
        }
        Iterator<String> iterator = jSONObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jSONObject.opt(key);
            if (value == null || value == JSONObject.NULL) {
                bundle.putString(key, null);
                continue;
            }
            if (value instanceof String) {
                bundle.putString(key, (String) value);
                continue;
            }
            if (value.getClass().isAssignableFrom(Integer.TYPE) || value instanceof Integer) {
                bundle.putInt(key, ((Integer) value).intValue());
                continue;
            }
            if (value.getClass().isAssignableFrom(Long.TYPE) || value instanceof Long) {
                bundle.putLong(key, ((Long) value).longValue());
                continue;
            }
            if (value.getClass().isAssignableFrom(Double.TYPE) || value instanceof Double) {
                bundle.putDouble(key, ((Double) value).doubleValue());
                continue;
            }
            if (value.getClass().isAssignableFrom(Boolean.TYPE) || value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
                continue;
            }
            if (value instanceof JSONObject) {
                bundle.putBundle(key, HippyConverter.convertJSONObjectToBundle((JSONObject) value));
                continue;
            }
            if (!(value instanceof JSONArray)) continue;
            HippyConverter.putArrayFromJSONArray((JSONArray) value, key, bundle);
        }
        return bundle;
    }

    /**
     * A string that fails to parse returns an empty Bundle instead of throwing.
     */
    public static Bundle convertJSONStringToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            bundle = HippyConverter.convertJSONObjectToBundle(new JSONObject(json));
            return bundle;
        }
        catch (Throwable throwable) {
            return bundle;
        }
    }

    /**
     * Serializes through the shared Gson, whose factory writes the HippyMap. A null input, a tree
     * that is not an object, or a failure all give null.
     */
    public static JsonObject convertMapToGsonJsonObject(HippyMap hippyMap) {
        JsonObject jsonObject = null;
        if (hippyMap != null) {
            try {
                JsonElement jsonElement = HippyConverter.gson().toJsonTree(hippyMap);
                jsonObject = jsonElement instanceof JsonObject ? (JsonObject) jsonElement : null;
            }
            catch (Throwable throwable) {
                MLog.e(TAG, "[convertMapToGsonJsonObject]", throwable);
                return null;
            }
        }
        return jsonObject;
    }

    // moves the alpha byte from the front (ARGB) to the end (RGBA)
    public static String convertToCSSColor(int color) {
        // For example, 0x80FF0000 has alpha 0x80 and colour FF0000, which gives #FF000080. The
        // mask after the shift keeps the sign bits of a negative colour out of the result.
        return "#" + String.format("%08X", color >> 24 & 255 | (color & 16777215) << 8);
    }

    /**
     * Builds the Gson on the first call and reuses it afterwards. The check is not synchronized,
     * so threads making the first call together may each build an instance, and the field keeps
     * whichever write lands last.
     */
    public static Gson gson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(new HippyBridgeTypeAdapterFactory());
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * A null bundle or array leaves the bundle unchanged, and an empty array stores a null string
     * array under the key. Later elements are read as the first element's type. An element that
     * cannot be read that way, or a first element that is itself an array, throws, and the key is
     * left unset.
     */
    public static void putArrayFromGsonJsonArray(JsonArray jsonArray, String key, Bundle bundle) {
        if (bundle == null || jsonArray == null) {
            return;
        }
        int size = jsonArray.size();
        if (size == 0) {
            bundle.putStringArray(key, null);
            return;
        }
        try {
            // the first element decides the type of the whole array
            JsonElement first = jsonArray.get(0);
            if (first != null && !(first instanceof JsonNull)) {
                if (first instanceof JsonPrimitive && ((JsonPrimitive) first).isString()) {
                    String[] strings = new String[size];
                    for (int i = 0; i < size; ++i) {
                        strings[i] = jsonArray.get(i).getAsString();
                    }
                    bundle.putStringArray(key, strings);
                    return;
                }
                if ((first instanceof JsonPrimitive) && ((JsonPrimitive) first).isNumber()) {
                    // Every element must be an exact long. For example, [1, 2.5] fails on 2.5, and
                    // the whole array is then read again as doubles, giving {1.0, 2.5}.
                    try {
                        long[] longs = new long[size];
                        for (int i = 0; i < size; ++i) {
                            longs[i] = jsonArray.get(i).getAsBigDecimal().longValueExact();
                        }
                        bundle.putLongArray(key, longs);
                        return;
                    }
                    catch (Throwable throwable) {
                        // If an element cannot be read as a double either, the exception leaves
                        // this catch and the outer catch skips the key.
                        double[] doubles = new double[size];
                        for (int i = 0; i < size; ++i) {
                            doubles[i] = jsonArray.get(i).getAsDouble();
                        }
                        bundle.putDoubleArray(key, doubles);
                        return;
                    }
                }
                if (first instanceof JsonPrimitive && ((JsonPrimitive) first).isBoolean()) {
                    boolean[] booleans = new boolean[size];
                    for (int i = 0; i < size; ++i) {
                        booleans[i] = jsonArray.get(i).getAsBoolean();
                    }
                    bundle.putBooleanArray(key, booleans);
                    return;
                }
                if (!(first instanceof JsonObject)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Could not convert object with key: ");
                    stringBuilder.append(key);
                    stringBuilder.append(".");
                    throw new IllegalArgumentException(stringBuilder.toString());
                }
                // An array of objects becomes a Bundle array stored as parcelables, with each
                // element converted by convertGsonJsonObjectToBundle.
                Bundle[] bundleArray = new Bundle[size];
                for (int i = 0; i < size; ++i) {
                    bundleArray[i] = HippyConverter.convertGsonJsonObjectToBundle(jsonArray.get(i).getAsJsonObject());
                }
                bundle.putParcelableArray(key, bundleArray);
                return;
            }
            // A JSON null first element stores a null string array.
            bundle.putStringArray(key, null);
        }
        catch (Throwable throwable) {
            // arrays that cannot be converted are skipped
        }
    }

    /**
     * Mirrors putArrayFromGsonJsonArray for org.json arrays: the first element's boxed type picks
     * the Bundle array type. A failure on any element, or a first element of another type such as
     * a nested JSONArray or JSONObject.NULL, leaves the key unset.
     */
    public static void putArrayFromJSONArray(JSONArray jSONArray, String key, Bundle bundle) {
        if (bundle == null || jSONArray == null) {
            return;
        }
        int length = jSONArray.length();
        if (length == 0) {
            bundle.putStringArray(key, null);
            return;
        }
        try {
            // the first element decides the type of the whole array
            Object object = jSONArray.get(0);
            if (object == null) {
                bundle.putStringArray(key, null);
                return;
            }
            if (object instanceof String) {
                String[] strings = new String[length];
                for (int i = 0; i < length; ++i) {
                    strings[i] = jSONArray.getString(i);
                }
                bundle.putStringArray(key, strings);
                return;
            }
            if (object.getClass().isAssignableFrom(Integer.TYPE) || object instanceof Integer) {
                int[] ints = new int[length];
                for (int i = 0; i < length; ++i) {
                    // Each element is read back as text and parsed exactly, so a later element
                    // such as 2.5 makes intValueExact throw and the key is left unset.
                    ints[i] = new BigDecimal(jSONArray.getString(i)).intValueExact();
                }
                bundle.putIntArray(key, ints);
                return;
            }
            if (object.getClass().isAssignableFrom(Long.TYPE) || object instanceof Long) {
                long[] longs = new long[length];
                for (int i = 0; i < length; ++i) {
                    longs[i] = jSONArray.getLong(i);
                }
                bundle.putLongArray(key, longs);
                return;
            }
            if (object.getClass().isAssignableFrom(Double.TYPE) || object instanceof Double) {
                double[] doubles = new double[length];
                for (int i = 0; i < length; ++i) {
                    doubles[i] = jSONArray.getDouble(i);
                }
                bundle.putDoubleArray(key, doubles);
                return;
            }
            if (object.getClass().isAssignableFrom(Boolean.TYPE) || object instanceof Boolean) {
                boolean[] booleans = new boolean[length];
                for (int i = 0; i < length; ++i) {
                    booleans[i] = jSONArray.getBoolean(i);
                }
                bundle.putBooleanArray(key, booleans);
                return;
            }
            // Nested objects become a Bundle array stored as parcelables, each converted by
            // convertJSONObjectToBundle.
            if (object instanceof JSONObject) {
                Bundle[] bundleArray = new Bundle[length];
                for (int i = 0; i < length; ++i) {
                    bundleArray[i] = HippyConverter.convertJSONObjectToBundle(jSONArray.getJSONObject(i));
                }
                bundle.putParcelableArray(key, bundleArray);
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Could not convert object with key: ");
            stringBuilder.append(key);
            stringBuilder.append(".");
            throw new IllegalArgumentException(stringBuilder.toString());
        }
        catch (Throwable throwable) {
            // arrays that cannot be converted are skipped
        }
    }

}
