/*
 * Keeps one shared CommonExecuteCallback and forwards runtime lookups to it. getInstance builds
 * the singleton lazily under a class lock. Until setCallback is called, getIDsFromSession returns
 * null and getModel falls back to SupportedTypes.getModel().
 */
package com.tencent.qqmusiccommon.callback;

import privacy.hook.api.wrapper.SupportedTypes;

/**
 * 运行时才确定的数据会从这些回调拿.
 */
public class CommonExecuteCallbackHelper {

    private static CommonExecuteCallbackHelper mInstance;

    private CommonExecuteCallback mCallback;

    public static CommonExecuteCallbackHelper getInstance() {
        if (mInstance == null) {
            synchronized (CommonExecuteCallbackHelper.class) {
                if (mInstance == null) {
                    mInstance = new CommonExecuteCallbackHelper();
                }
            }
        }
        return mInstance;
    }

    public String[] getIDsFromSession() {
        if (mCallback != null) {
            return mCallback.getIDsFromSession();
        }
        // Null here only means no callback is registered yet, so callers must handle it.
        return null;
    }

    public String getModel() {
        if (mCallback != null) {
            return mCallback.getModel();
        }
        return SupportedTypes.getModel() ;
    }

    public void setCallback(CommonExecuteCallback callback) {
        mCallback = callback;
    }
}
