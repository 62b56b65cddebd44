// Stand-in for the vendor player library's PCM byte buffer holder passed to audio listeners.
package com.tencent.qqmusic.mediaplayer;

public class BufferInfo {
    public byte[] byteBuffer = new byte[0];
    public int bufferSize;

    /** Holds the first size bytes of data. */
    public void fillByte(byte[] data, int size) {
        byteBuffer = data;
        bufferSize = size;
    }
}
