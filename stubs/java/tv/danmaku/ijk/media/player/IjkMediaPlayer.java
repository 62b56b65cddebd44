// Stand-in for the ijkplayer video player library (tv.danmaku.ijk.media.player), which no package
// registry serves. It loads no native code and plays through android.media.MediaPlayer; the
// tuning options are kept but have no effect there.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public final Map<String, Long> options = new HashMap<>();
    public int videoDecodeMode;

    public IjkMediaPlayer() {
    }

    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setPreReadingBuffer(long value) {
        setOption(OPT_CATEGORY_PLAYER, "pre-reading-buffer", value);
    }

    public void setMinimumFrameDelay(int value) {
        setOption(OPT_CATEGORY_PLAYER, "min-frame-delay", value);
    }

    public void setMinimumPlayDelay(int value) {
        setOption(OPT_CATEGORY_PLAYER, "min-play-delay", value);
    }

    public void setVideoDecodeMode(int mode) {
        videoDecodeMode = mode;
    }
}
