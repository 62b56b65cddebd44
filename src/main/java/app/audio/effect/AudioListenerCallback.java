/*
 * Single-method callback that is handed an IAudioListener.
 */
package app.audio.effect;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;

public interface AudioListenerCallback {
    void onListenerChanged(IAudioListener listener);
}
