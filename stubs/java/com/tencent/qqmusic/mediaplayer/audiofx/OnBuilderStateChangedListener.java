// Stand-in for the vendor player library's effect builder state listener.
package com.tencent.qqmusic.mediaplayer.audiofx;

public interface OnBuilderStateChangedListener {
    void onEnabled(String id);

    void onDisabled(String id);
}
