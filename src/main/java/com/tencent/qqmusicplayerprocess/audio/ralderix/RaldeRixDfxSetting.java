/*
 * Holds sound-tuning values (bass, treble, midrange, reverb, balance, volume) plus per-band on/off
 * flags and an overall enabled flag. Settings are parsed from, and serialized to, a six-part comma
 * string, or carried in a Bundle under "data". equals and hashCode cover enabled and the six
 * values but not the band flags.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import android.os.Bundle;

import java.io.Serializable;

public class RaldeRixDfxSetting implements Serializable {

    /**
     * The bundle must not be null; a missing key yields null.
     */
    public static RaldeRixDfxSetting fromBundle(Bundle bundle) {
        return (RaldeRixDfxSetting) bundle.getSerializable("data");
    }


    /**
     * A single shared instance with public mutable fields, so writing to it changes the fallback
     * for every caller.
     */
    public static final RaldeRixDfxSetting DEFAULT = new RaldeRixDfxSetting();

    static {
        DEFAULT.enabled = true;
    }

    /**
     * Any parse failure returns DEFAULT, such as fewer than six parts, an empty part, or a
     * non-numeric value.
     */
    public static RaldeRixDfxSetting parse(String source) {
        try {
            return new RaldeRixDfxSetting(source);
        } catch (Throwable throwable) {
            return DEFAULT;
        }
    }

    public float bass;
    public float treble;
    public float midrange;
    public float reverb;
    public float balance;
    public float volume;

    public boolean bassEnabled;
    public boolean trebleEnabled;
    public boolean midrangeEnabled;
    public boolean reverbEnabled;
    public boolean volumeEnabled;
    /**
     * Not part of the string form, so settings built from a string keep false.
     */
    public boolean enabled = false;


    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this);
        return bundle;
    }

    public float getTreble() {
        return treble;
    }

    @Override
    public boolean equals(Object other) {
        // Compares with exact float equality and ignores the per-band flags.
        if (!(other instanceof RaldeRixDfxSetting)) {
            return false;
        }
        RaldeRixDfxSetting settings = (RaldeRixDfxSetting) other;
        if (this.enabled == settings.enabled &&
                this.bass == settings.bass &&
                this.treble == settings.treble &&
                this.volume == settings.volume &&
                this.reverb == settings.reverb &&
                this.balance == settings.balance &&
                this.midrange == settings.midrange) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = enabled ? 1 : 0;
        result = 31 * result + floatHash(bass);
        result = 31 * result + floatHash(treble);
        result = 31 * result + floatHash(volume);
        result = 31 * result + floatHash(reverb);
        result = 31 * result + floatHash(balance);
        result = 31 * result + floatHash(midrange);
        return result;
    }

    /**
     * 0f and -0f are equal under ==, but floatToIntBits gives them different bits. Mapping both to
     * 0 keeps hashCode consistent with equals.
     */
    private static int floatHash(float value) {
        return value == 0f ? 0 : Float.floatToIntBits(value);
    }

    public float getMidrange() {
        return midrange;
    }

    public float getReverb() {
        return reverb;
    }

    public float getBalance() {
        return balance;
    }

    public float getVolume() {
        return volume;
    }

    public float getBass() {
        return bass;
    }

    public RaldeRixDfxSetting() {
        this.bass = 0f;
        this.treble = 0f;
        this.midrange = 0f;
        this.reverb = 0f;
        this.balance = 0f;
        this.volume = 0f;

        this.bassEnabled = true;
        this.trebleEnabled = true;
        this.midrangeEnabled = true;
        this.reverbEnabled = true;
        this.volumeEnabled = true;
    }

    /**
     * Each part is a sign flag followed by a number. For "+1.5,-2,+0,+3,+0.5,-1", bass is 1.5 and
     * enabled, and treble is 2 and disabled, because the sign is a flag rather than part of the
     * value. Balance is 0.5 and has no flag.
     */
    public RaldeRixDfxSetting(String source) {
        String[] parts = source.split(",");
        bassEnabled = parts[0].charAt(0) == '+';
        trebleEnabled = parts[1].charAt(0) == '+';
        midrangeEnabled = parts[2].charAt(0) == '+';
        reverbEnabled = parts[3].charAt(0) == '+';
        // Volume sits at index 5 because index 4 is balance.
        volumeEnabled = parts[5].charAt(0) == '+';

        bass = Float.parseFloat(parts[0].substring(1));
        treble = Float.parseFloat(parts[1].substring(1));
        midrange = Float.parseFloat(parts[2].substring(1));
        reverb = Float.parseFloat(parts[3].substring(1));
        balance = Float.parseFloat(parts[4].substring(1));
        volume = Float.parseFloat(parts[5].substring(1));
    }

    /**
     * Negative values round-trip: a bass of -2.0 that is enabled becomes "+-2.0", and the
     * constructor strips the '+' before parsing "-2.0".
     */
    public String serialize() {
        return (bassEnabled ? "+" : "-") + bass + "," +
                (trebleEnabled ? "+" : "-") + treble + ","
                + (midrangeEnabled ? "+" : "-") + midrange + "," +
                (reverbEnabled ? "+" : "-") + reverb + "," +
                "+" + balance + "," +
                (volumeEnabled ? "+" : "-") + volume;
    }

}
