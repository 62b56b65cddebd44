package com.tencent.qqmusiccommon.callback;

/**
 * Answers the values that only the running app knows (see {@link CommonExecuteCallbackHelper}).
 */
public interface CommonExecuteCallback {
    /** The ids of the current session. */
    String[] getIDsFromSession();

    /** The device model name. */
    String getModel();
}
