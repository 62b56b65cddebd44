// Stand-in for the vendor player library's PCM float buffer holder passed to audio listeners.
package com.tencent.qqmusic.mediaplayer;

public class FloatBufferInfo {
    public float[] floatBuffer = new float[0];
    public int bufferSize;
}
