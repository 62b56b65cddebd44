// Stand-in for the vendor's native music-recognition library (com.music.voice), not the real SDK:
// no native code is loaded, so no fingerprint is ever made (version 0, feature length 0).
package com.music.voice;

public class MusicWrapperJNI {

    public int QAFPGetVersion(int[] version) {
        version[0] = 0;
        return 0;
    }

    public int Init(String modelPath) {
        return 0;
    }

    public int Process(byte[] data, int length) {
        return 0;
    }

    public int GetFeature(float songOffsetInMs, int[] type, float[] probability, byte[] fingerPrint, int[] length) {
        type[0] = 0;
        probability[0] = 0f;
        length[0] = 0;
        return 0;
    }

    public int Reset() {
        return 0;
    }
}
