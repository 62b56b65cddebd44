package com.tencent.qqmusic.innovation.network.parser;

import com.tencent.qqmusiccommon.util.parser.Reader2;

/**
 * Base of {@link XmlReader}: the same path reader base as the JSON reader's.
 */
public abstract class Reader extends Reader2 {
    public Reader() {
        super();
    }
}
