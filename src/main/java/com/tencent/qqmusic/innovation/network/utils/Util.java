package com.tencent.qqmusic.innovation.network.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Helpers of the CGI task.
 */
public class Util {

    /**
     * The result code of a response body: -1 for no body; the top-level "code" of a JSON object
     * body; 0 for any other body (XML or JSON without a code), which the request parses itself.
     */
    public static int parseResultCode(byte[] body) {
        if (body == null || body.length == 0) {
            return -1;
        }
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject() && element.getAsJsonObject().has("code")
                    && element.getAsJsonObject().get("code").isJsonPrimitive()) {
                return element.getAsJsonObject().get("code").getAsInt();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
