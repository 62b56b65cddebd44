// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy.adapter;

public interface HippyLogAdapter {
    void init(int level, String value);

    void log(String tag, String msg);

    void upload(callBack callback);

    interface callBack {
        void onResult(int code, String msg);
    }
}
