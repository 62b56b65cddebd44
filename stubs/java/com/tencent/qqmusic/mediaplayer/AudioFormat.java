// Stand-in for the vendor player library's audio format constants (com.tencent.qqmusic.mediaplayer).
package com.tencent.qqmusic.mediaplayer;

public class AudioFormat {

    public enum AudioType {
        UNSUPPORT(0), MP3(1), M4A(2), FLAC(3), APE(4), WAV(5), WMA(6), OGG(7);

        private final int value;

        AudioType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static boolean isAudioType(AudioType type) {
        return type != null && type != AudioType.UNSUPPORT;
    }
}
