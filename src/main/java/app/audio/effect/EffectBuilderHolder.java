/*
 * Mutable holder for one effect builder; AudioEffectManager stores the last builder switched off
 * while enabled here.
 */
package app.audio.effect;

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;

public class EffectBuilderHolder {
    public IAudioListenerBuilder builder;

    public void setBuilder(IAudioListenerBuilder builder) {
        this.builder = builder;
    }
}
