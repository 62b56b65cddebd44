// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
// A plain list container, as the app's bridge code fills and reads it.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;

/**
 * Keeps values in an ArrayList in push order. Typed getters return 0, false or null when the slot
 * holds another type instead of casting, and number getters truncate, so a stored 2.9 reads back
 * from getInt as 2. copy() recurses through copyValue for nested maps and arrays. toString writes
 * JSON-like text: strings are quoted by JSONObject.quote and other values use their own toString.
 */
public class HippyArray {
    private final ArrayList<Object> mDatas = new ArrayList<>();

    public int size() {
        return mDatas.size();
    }

    public Object get(int index) {
        return mDatas.get(index);
    }

    public String getString(int index) {
        Object value = mDatas.get(index);
        return value == null ? null : value.toString();
    }

    public int getInt(int index) {
        Object value = mDatas.get(index);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(int index) {
        Object value = mDatas.get(index);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(int index) {
        Object value = mDatas.get(index);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(int index) {
        Object value = mDatas.get(index);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(int index) {
        Object value = mDatas.get(index);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public HippyArray getArray(int index) {
        Object value = mDatas.get(index);
        return value instanceof HippyArray ? (HippyArray) value : null;
    }

    public void pushNull() {
        mDatas.add(null);
    }

    public void pushString(String value) {
        mDatas.add(value);
    }

    public void pushInt(int value) {
        mDatas.add(value);
    }

    public void pushLong(long value) {
        mDatas.add(value);
    }

    public void pushDouble(double value) {
        mDatas.add(value);
    }

    public void pushBoolean(boolean value) {
        mDatas.add(value);
    }

    public void pushMap(HippyMap value) {
        mDatas.add(value);
    }

    public void pushArray(HippyArray value) {
        mDatas.add(value);
    }

    public void pushObject(Object value) {
        mDatas.add(value);
    }

    /** Deep copy: nested maps and arrays are copied too. */
    public HippyArray copy() {
        HippyArray result = new HippyArray();
        for (Object value : mDatas) {
            result.mDatas.add(copyValue(value));
        }
        return result;
    }

    static Object copyValue(Object value) {
        if (value instanceof HippyMap) {
            return ((HippyMap) value).copy();
        }
        if (value instanceof HippyArray) {
            return ((HippyArray) value).copy();
        }
        return value;
    }

    static void appendJson(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof String) {
            builder.append(org.json.JSONObject.quote((String) value));
        } else {
            builder.append(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HippyArray && mDatas.equals(((HippyArray) o).mDatas);
    }

    @Override
    public int hashCode() {
        return mDatas.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < mDatas.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            appendJson(builder, mDatas.get(i));
        }
        return builder.append(']').toString();
    }
}
