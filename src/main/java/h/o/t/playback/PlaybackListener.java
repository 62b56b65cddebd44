/*
 * Callback receiving playback events, volume changes and commands.
 */
package h.o.t.playback;

public interface PlaybackListener {
    void onEvent(int action, int eventCode, Object payload);

    void onVolumeChanged(int pos);

    void onCommand(int command);
}
