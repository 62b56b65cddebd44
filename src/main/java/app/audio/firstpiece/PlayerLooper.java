/*
 * Exposes a Looper for player work and a way to quit it.
 */
package app.audio.firstpiece;

import android.os.Looper;

public interface PlayerLooper {
    Looper getLooper();

    void quitLooper();
}
