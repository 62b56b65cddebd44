// Stand-in for the vendor player library's native audio decoder (com.tencent.qqmusic.mediaplayer.codec),
// not the real SDK: its native code is absent here, so init fails and nothing is decoded.
package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;

public class NativeDecoder {

    /** Returns non-zero: no native decoder is available. */
    public int init(IDataSource dataSource) {
        return -1;
    }

    public AudioInformation getAudioInformation() {
        return null;
    }

    public AudioFormat.AudioType getAudioType() {
        return null;
    }

    public int decodeData(int bufferSize, byte[] buffer) {
        return -1;
    }

    public int seekTo(int positionMs) {
        return -1;
    }

    public long getCurrentTime() {
        return 0;
    }

    public void release() {
    }
}
