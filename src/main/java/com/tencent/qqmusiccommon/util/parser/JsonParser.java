/*
 * Reads JSON with org.json and turns failures into default values. An instance parses one object
 * text in its constructor. Its getters return -1, an empty string or null for a missing or null
 * key, for text that did not parse, and for a mistyped value in the scalar getters. The static
 * helpers parse fresh text on each call.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.util.SparseArray;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String TAG = "JsonParser";

    /**
     * Stays null when the constructor text fails to parse, which makes every getter return its
     * default.
     */
    private JSONObject jsonObj = null;

    public JsonParser(String text) {
        try {
            jsonObj = new JSONObject(text);
        } catch (JSONException e) {
            MLog.e(TAG, e);
        }

    }

	/*
	 * <p>Description: 一次讲多个数据的内容全部解析出来</p>
	 * 
	 * @param buf 要解析的json字符串
	 * @param values json中的key值
	 * 
	 * @return 解析的数据集合
	 */


    public static SparseArray<String> parseAllToString(String buf, String[] values) {
        // Keys of the result are positions in values, not names: for values {"a","b"} and text
        // {"b":"x"} it holds only index 1 mapped to "x". A parse error is logged and whatever was
        // collected before it is returned.
        SparseArray<String> svalues = new SparseArray<String>();
        JSONObject obj;
        try {
            obj = new JSONObject(buf);
            for (int i = 0; i < values.length; i++) {
                if (!obj.isNull(values[i])) {
                    svalues.append(i, obj.getString(values[i]));
                }
            }
        } catch (JSONException e) {
            MLog.e(TAG, e);
        }

        return svalues;
    }

    /**
     * A missing key or bad text is logged and gives an empty vector; null elements are skipped.
     */
    private static Vector<JSONObject> parseJsonMulti(String buf, String value) {
        Vector<JSONObject> valuevector = new Vector<JSONObject>();
        try {
            JSONObject obj = new JSONObject(buf);
            JSONArray ja = obj.getJSONArray(value);
            for (int j = 0; j < ja.length(); j++) {
                JSONObject jo = (JSONObject) ja.opt(j);
                if (jo != null) {
                    valuevector.add(jo);
                }
            }
        } catch (JSONException e) {
            MLog.e(TAG, e);
        }
        return valuevector;
    }

    /**
     * -1 also marks a missing key, so a stored -1 cannot be told apart from absence; getLong
     * behaves the same way.
     */
    public int getInt(String key) {
        if (jsonObj == null) {
            return -1;
        }
        if (!jsonObj.isNull(key)) {
            try {
                return jsonObj.getInt(key);
            } catch (JSONException e) {
                MLog.e(TAG, e);
                return -1;
            }
        }
        return -1;
    }

    /**
     * Unlike the scalar getters, a present value that is not an array throws JSONException to the
     * caller.
     */
    public JSONArray getJSONArray(String key) throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        if (!jsonObj.isNull(key)) {
            return jsonObj.getJSONArray(key);
        }
        return null;
    }

    /**
     * As with getJSONArray, a present value that is not an object throws.
     */
    public JSONObject getJSONObj(String key) throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        if (!jsonObj.isNull(key)) {
            return jsonObj.getJSONObject(key);
        }
        return null;
    }

    public long getLong(String key) {
        if (jsonObj == null) {
            return -1;
        }
        if (!jsonObj.isNull(key)) {
            try {
                return jsonObj.getLong(key);
            } catch (JSONException e) {
                MLog.e(TAG, e);
                return -1;
            }
        }
        return -1;
    }

    /**
     * An empty string stands for missing, null and unreadable values alike.
     */
    public String getString(String key) {
        if (jsonObj == null) {
            return "";
        }
        if (!jsonObj.isNull(key)) {
            try {
                return jsonObj.getString(key);
            } catch (JSONException e) {
                MLog.e(TAG, e);
                return "";
            }
        }
        return "";
    }

    public JSONObject getJSONObj() throws JSONException {
        if (jsonObj == null) {
            return null;
        }
        return jsonObj;
    }
}
