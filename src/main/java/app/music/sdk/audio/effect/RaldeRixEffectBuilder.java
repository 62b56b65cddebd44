/*
 * Plugs the RaldeRix sound effect into the media player's audio-effect builder interface. The
 * on/off flag is kept here, and each change is reported by ID to the listener given through
 * setListener. createAudioEffect builds a RaldeRixListener from the effect id and type that
 * RaldeRixManager holds at that moment. Configuration bundles are stored per property until
 * release clears them.
 */
package app.music.sdk.audio.effect;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;

import app.audio.firstpiece.AudioPlayerManager;
import audio.effects.prefs.RaldeRixListener;
import audio.effects.prefs.RaldeRixManager;

/**
 * The sound-effect builder of the player service (id "RaldeRixEffectBuilder"): each player gets a
 * RaldeRixListener for the effect RaldeRixManager holds. Switching it tells the effect manager,
 * which turns the other effects off.
 */
public class RaldeRixEffectBuilder implements IAudioListenerBuilder {
    public static final String ID = "RaldeRixEffectBuilder";

    private final AudioPlayerManager engine;
    /**
     * Keyed by property number; a second put for the same property replaces the earlier bundle.
     */
    private final SparseArray<Bundle> configuration = new SparseArray<>();
    private boolean enabled;
    private OnBuilderStateChangedListener listener;

    public RaldeRixEffectBuilder(AudioPlayerManager engine) {
        this.engine = engine;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
        configuration.clear();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean setEnabled(boolean value) {
        // The flag changes before the listener hears of it, and true is returned even with no
        // listener set, so a caller never sees the switch refused.
        enabled = value;
        if (listener != null) {
            if (value) {
                listener.onEnabled(ID);
            } else {
                listener.onDisabled(ID);
            }
        }
        return true;
    }

    @Override
    public void setListener(OnBuilderStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public IAudioListener createAudioEffect(Bundle param) {
        RaldeRixManager manager = RaldeRixManager.getInstance();
        return new RaldeRixListener(manager.getEffectId(), manager.getEffectType());
    }

    @Override
    public void setConfiguration(int prop, Bundle value) {
        configuration.put(prop, value);
    }

    @Override
    public Bundle getConfiguration(int prop, Bundle param) {
        // Null for a property never set, or set only before the last release.
        return configuration.get(prop);
    }
}
