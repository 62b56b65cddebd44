package com.tencent.qqmusic;

/**
 * Start, end and cancel of one animation step built by AnimHelper (or of the whole sequence).
 */
public interface AnimStateListener {
    void onAnimStart();

    void onAnimEnd();

    void onAnimCancel();
}
