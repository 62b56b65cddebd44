// Stand-in for the vendor player library's effect builder interface.
package com.tencent.qqmusic.mediaplayer.audiofx;

import android.content.Context;
import android.os.Bundle;

public interface IAudioListenerBuilder {
    String getId();

    void init(Context context);

    void release();

    boolean isEnabled();

    boolean setEnabled(boolean enabled);

    void setListener(OnBuilderStateChangedListener listener);

    IAudioListener createAudioEffect(Bundle param);

    void setConfiguration(int prop, Bundle value);

    Bundle getConfiguration(int prop, Bundle param);
}
