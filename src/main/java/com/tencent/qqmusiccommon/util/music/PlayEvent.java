package com.tencent.qqmusiccommon.util.music;

/**
 * One player event as MusicPlayerHelper hands it to its MusicEventHandleInterface listeners:
 * 200 play state, 201 play list, 202 song, 203 play mode, 204 play start, 205 seek.
 */
public class PlayEvent {
    public static final int STATE_CHANGED = 200;
    public static final int LIST_CHANGED = 201;
    public static final int SONG_CHANGED = 202;
    public static final int MODE_CHANGED = 203;
    public static final int PLAY_STARTED = 204;
    public static final int SEEK_CHANGED = 205;

    public final int code;
    public final Object arg1;
    public final Object arg2;

    public PlayEvent(int code, Object arg1, Object arg2) {
        this.code = code;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public boolean isPlayStateChanged() {
        return code == STATE_CHANGED;
    }

    public boolean isPlayListChanged() {
        return code == LIST_CHANGED;
    }

    public boolean isPlaySongChanged() {
        return code == SONG_CHANGED;
    }

    public boolean isPlayStartChanged() {
        return code == PLAY_STARTED;
    }
}
