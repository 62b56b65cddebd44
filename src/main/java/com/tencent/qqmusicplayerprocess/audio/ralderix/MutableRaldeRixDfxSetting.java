/*
 * Subclass used to build a copy of a RaldeRixDfxSetting.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

public class MutableRaldeRixDfxSetting extends RaldeRixDfxSetting {

    /**
     * Copies the six values and five band flags. enabled is not copied, so it keeps its field
     * default of false even when copying DEFAULT.
     */
    public MutableRaldeRixDfxSetting(RaldeRixDfxSetting other) {
        this.bass = other.bass;
        this.treble = other.treble;
        this.midrange = other.midrange;
        this.reverb = other.reverb;
        this.balance = other.balance;
        this.volume = other.volume;

        this.bassEnabled = other.bassEnabled;
        this.trebleEnabled = other.trebleEnabled;
        this.midrangeEnabled = other.midrangeEnabled;
        this.reverbEnabled = other.reverbEnabled;
        this.volumeEnabled = other.volumeEnabled;
    }

}
