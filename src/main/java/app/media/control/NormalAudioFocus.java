/*
 * Requests and abandons audio focus through the system AudioManager, reporting true only when the
 * manager returns 1 for the call; with no AudioManager both calls return false.
 */
package app.media.control;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class NormalAudioFocus implements AudioFocusHandler {
    public AudioManager audioManager = null;

    /**
     * A null context or a failing lookup leaves audioManager null and is only logged.
     */
    public NormalAudioFocus(Context context) {
        try {
            if (context != null) {
                this.audioManager = (AudioManager) context.getSystemService("audio");
            } else {
                MLog.e("NormalAudioFocus", "context is null");
            }
        } catch (Throwable e) {
            MLog.e("NormalAudioFocus", e);
        }
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        boolean result = false;
        if (this.audioManager == null) {
            return false;
        }
        // Asks for focus on stream 3 with gain type 1 on API level 8 and above; below that the
        // result stays false.
        if (Build.VERSION.SDK_INT >= 8 && 1 == this.audioManager.requestAudioFocus(listener, 3, 1)) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        boolean result = false;
        if (this.audioManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 8 && 1 == this.audioManager.abandonAudioFocus(listener)) {
            result = true;
        }
        return result;
    }
}
