// Stand-in for the vendor player library's PCM conversion helpers, not the real SDK.
package com.tencent.qqmusic.mediaplayer.util;

import com.tencent.qqmusic.mediaplayer.BufferInfo;

public class PcmConvertionUtil {

    /** Keeps the two most significant bytes of each little-endian sample of bytesPerSample bytes. */
    public static void convertBitDepthTo16(BufferInfo src, BufferInfo dst, int bytesPerSample) {
        int samples = src.bufferSize / bytesPerSample;
        byte[] out = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            int base = i * bytesPerSample + bytesPerSample - 2;
            out[i * 2] = src.byteBuffer[base];
            out[i * 2 + 1] = src.byteBuffer[base + 1];
        }
        dst.byteBuffer = out;
        dst.bufferSize = out.length;
    }
}
