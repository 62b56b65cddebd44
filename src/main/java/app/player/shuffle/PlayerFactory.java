package app.player.shuffle;

import android.content.Context;

import app.audio.firstpiece.AudioPlayerManager;
import app.audio.firstpiece.PlayerController;
import h.o.t.playback.PlaybackListener;

/**
 * Creates the playback engine of the play list: the audio player manager, reporting to listener.
 */
public class PlayerFactory {

    public static PlayerController create(Context context, PlaybackListener listener) {
        return new AudioPlayerManager(context, listener);
    }
}
