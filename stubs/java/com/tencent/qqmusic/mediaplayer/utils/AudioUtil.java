// Stand-in for the vendor player library's audio helpers, not the real SDK.
package com.tencent.qqmusic.mediaplayer.utils;

import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;

public class AudioUtil {

    /** The byte size of one decode call's buffer; a fixed size, as the stand-in decoder has none. */
    public static int getDecodeBufferSizeForPlay(NativeDecoder decoder) {
        return 8192;
    }
}
