package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * One shared Gson for parsing and writing JSON. Byte arrays are read as UTF-8.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(byte[] json, Class<T> clazz) {
        return json == null ? null : GSON.fromJson(new String(json, StandardCharsets.UTF_8), clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * True when text parses as a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
