// Stand-in for the vendor player library's PCM effect plug-in interface.
package com.tencent.qqmusic.mediaplayer.audiofx;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;

public interface IAudioListener {
    long onPlayerReady(int channels, AudioInformation information, long time);

    boolean onPcm(BufferInfo src, BufferInfo dest, long time);

    boolean onPcm(FloatBufferInfo src, FloatBufferInfo dest, long time);

    void onPlayerStopped();

    void onPlayerSeekComplete(long time);

    long getActualTime(long time);

    boolean isEnabled();

    boolean isTerminal();
}
