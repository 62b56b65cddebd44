package com.tencent.qqmusic.business.autoclose;

/**
 * Event-bus message about the auto-close timer. Type 0 means the chosen auto-close type or time
 * changed, and pages showing the timer should read it again.
 */
public class AutoCloseEvent {

    private final int type;

    public AutoCloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
