package com.tencent.qqmusiccommon.util.music;

/**
 * Listener of player events that MusicPlayerHelper hands on from its main-thread handler:
 * 200 state change, 201 list change, 202 song change, 203 mode change, 204 play start, 205 seek.
 */
public interface MusicEventHandleInterface {

    void updateMusicPlayEvent(int event);
}
