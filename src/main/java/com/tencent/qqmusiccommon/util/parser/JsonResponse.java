package com.tencent.qqmusiccommon.util.parser;

import java.nio.charset.StandardCharsets;

/**
 * A JSON answer read by path: subclasses set their paths on reader, then parse the body and read
 * the values by path index. (Answers parsed with Gson only inherit the type.)
 */
public class JsonResponse extends Response2 {

    protected transient JsonReader reader = new JsonReader();

    public void parse(byte[] body) {
        reader.setData(body);
        reader.startParse();
    }

    public void parse(String body) {
        parse(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }
}
