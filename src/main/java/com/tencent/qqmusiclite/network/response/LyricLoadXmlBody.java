package com.tencent.qqmusiclite.network.response;

import com.tencent.qqmusic.innovation.common.util.XmlUtils;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusiclite.network.response.model.node.LyricItemNode;

/**
 * The lyric response: {@code <root><body><info1>…</info1></body></root>}, read by XmlUtils (the
 * field names are the element names).
 */
public class LyricLoadXmlBody extends BaseInfo {
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Fills this object from the response bytes; bytes without a root element throw.
     */
    public void parse(byte[] data) throws Exception {
        body = XmlUtils.fromXmlString(LyricLoadXmlBody.class, new String(data), "root").body;
    }

    public static class Body {
        private LyricItemNode info1;

        public LyricItemNode getInfo1() {
            return info1;
        }
    }
}
