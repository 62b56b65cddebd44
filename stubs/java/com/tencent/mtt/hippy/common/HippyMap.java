// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
// A plain ordered key/value container, as the app's bridge code fills and reads it.
package com.tencent.mtt.hippy.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps entries in a LinkedHashMap, so keys iterate in insertion order and pushing an existing key
 * replaces its value in place. Typed getters give 0, false or null for a missing key or a value of
 * another type, while getString calls toString on any value. pushAll ignores null and shares
 * nested maps and arrays, unlike copy(), which copies them. keySet and entrySet are live views of
 * the backing map.
 */
public class HippyMap {
    private final LinkedHashMap<String, Object> mDatas = new LinkedHashMap<>();

    public int size() {
        return mDatas.size();
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    public boolean containsKey(String key) {
        return mDatas.containsKey(key);
    }

    public Set<String> keySet() {
        return mDatas.keySet();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return mDatas.entrySet();
    }

    public Object get(String key) {
        return mDatas.get(key);
    }

    public Object remove(String key) {
        return mDatas.remove(key);
    }

    public void clear() {
        mDatas.clear();
    }

    public String getString(String key) {
        Object value = mDatas.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        Object value = mDatas.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(String key) {
        Object value = mDatas.get(key);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public HippyArray getArray(String key) {
        Object value = mDatas.get(key);
        return value instanceof HippyArray ? (HippyArray) value : null;
    }

    public void pushNull(String key) {
        mDatas.put(key, null);
    }

    public void pushString(String key, String value) {
        mDatas.put(key, value);
    }

    public void pushInt(String key, int value) {
        mDatas.put(key, value);
    }

    public void pushLong(String key, long value) {
        mDatas.put(key, value);
    }

    public void pushDouble(String key, double value) {
        mDatas.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        mDatas.put(key, value);
    }

    public void pushMap(String key, HippyMap value) {
        mDatas.put(key, value);
    }

    public void pushArray(String key, HippyArray value) {
        mDatas.put(key, value);
    }

    public void pushObject(String key, Object value) {
        mDatas.put(key, value);
    }

    public void pushAll(HippyMap other) {
        if (other != null) {
            mDatas.putAll(other.mDatas);
        }
    }

    /** Deep copy: nested maps and arrays are copied too. */
    public HippyMap copy() {
        HippyMap result = new HippyMap();
        for (Map.Entry<String, Object> entry : mDatas.entrySet()) {
            result.mDatas.put(entry.getKey(), HippyArray.copyValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HippyMap && mDatas.equals(((HippyMap) o).mDatas);
    }

    @Override
    public int hashCode() {
        return mDatas.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> entry : mDatas.entrySet()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            HippyArray.appendJson(builder, entry.getKey());
            builder.append(':');
            HippyArray.appendJson(builder, entry.getValue());
        }
        return builder.append('}').toString();
    }
}
