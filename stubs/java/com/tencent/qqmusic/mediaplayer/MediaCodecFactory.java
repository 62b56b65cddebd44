// Stand-in for the vendor player library's decoder registry. The stand-in CommonPlayer decodes
// through the platform, so it lists the formats the platform player is expected to handle.
package com.tencent.qqmusic.mediaplayer;

import java.util.ArrayList;

public class MediaCodecFactory {

    public static ArrayList<AudioFormat.AudioType> getSupportAudioType() {
        ArrayList<AudioFormat.AudioType> types = new ArrayList<>();
        types.add(AudioFormat.AudioType.MP3);
        types.add(AudioFormat.AudioType.M4A);
        types.add(AudioFormat.AudioType.FLAC);
        types.add(AudioFormat.AudioType.OGG);
        types.add(AudioFormat.AudioType.WAV);
        return types;
    }
}
