package com.tencent.qqmusiccommon.util.parser;

import com.tencent.qqmusic.innovation.network.parser.XmlReader;

import java.nio.charset.StandardCharsets;

/**
 * An XML answer read by path ("root.body.lyric"): subclasses set their paths on reader, then
 * parse the body and read the values by path index.
 */
public class XmlResponse extends Response2 {

    protected transient XmlReader reader = new XmlReader();

    public void parse(byte[] body) {
        reader.setData(body);
        reader.startParse();
    }

    public void parse(String body) {
        parse(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void clearResult() {
        reader.clearResult();
    }
}
