/*
 * Checked exception for playback failures, built by two static factories: one with a message and a
 * null cause, the other with a message and a cause.
 */
package com.tencent.qqmusictv.player.core;

public class PlaybackException extends Exception {
    public PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }

    public static PlaybackException createWithMessage(String message) {
        return new PlaybackException(message, null);
    }

    public static PlaybackException createWithCause(String message, Throwable tr) {
        return new PlaybackException(message, tr);
    }
}
