/*
 * Contract for requesting and abandoning audio focus with a listener, and for attaching a context
 * to the implementation.
 */
package app.media.control;

import android.content.Context;
import android.media.AudioManager;

public abstract interface AudioFocusHandler {
    public abstract void attachContext(Context context);

    public abstract boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener);

    public abstract boolean abandonFocus(AudioManager.OnAudioFocusChangeListener listener);
}
