// Stand-in for the vendor player library's loudness effect (com.tencent.qqmusic.mediaplayer.audiofx), not the real library: the native effect is absent, so it makes no listener and the sound passes unchanged.
package com.tencent.qqmusic.mediaplayer.audiofx;

import android.content.Context;
import android.os.Bundle;

public class LoudnessInsurerBuilder implements IAudioListenerBuilder {
    private boolean enabled;
    private OnBuilderStateChangedListener listener;

    @Override
    public String getId() {
        return "LoudnessInsurerBuilder";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean setEnabled(boolean value) {
        enabled = value;
        if (listener != null) {
            if (value) {
                listener.onEnabled(getId());
            } else {
                listener.onDisabled(getId());
            }
        }
        return true;
    }

    @Override
    public void setListener(OnBuilderStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public IAudioListener createAudioEffect(Bundle param) {
        return null;
    }

    @Override
    public void setConfiguration(int prop, Bundle value) {
    }

    @Override
    public Bundle getConfiguration(int prop, Bundle param) {
        return null;
    }
}
