/*
 * Holds one equalizer preset: a name, a preset id and an array of band gains. A preset can be
 * built from a "name;bands" string, copied through a Bundle under the key "data", or written back
 * to the same string form with serialize. Equality uses the name and the exact band values.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx.configurations;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.music.sound.audio.config.EqPresets;
import app.audio.effect.ArrayStringUtils;
import app.audio.effect.FloatArrayParser;

import java.io.Serializable;

public class EqSetting implements Serializable {

    /**
     * Shared fallback with id 0 and ten zero bands; fromBundle returns it when given a null
     * bundle.
     */
    final public static EqSetting DEFAULT = new EqSetting(0, "关闭", new float[10]);

    @SerializedName("ssId")
    public final int ssId;

    @SerializedName("name")
    final public String name;

    @SerializedName("eq")
    final public float[] eqBands;

    public static EqSetting parse(String source, int freq) {
        return new EqSetting(source, freq);
    }

    public static EqSetting fromBundle(Bundle bundle) {
        if (bundle != null)
            return (EqSetting) bundle.getSerializable("data");
        else
            return DEFAULT;
    }

    public static EqSetting create(int ssId, String name, float[] eq) {
        return new EqSetting(ssId, name, eq);
    }

    public EqSetting(int ssId, String name, float[] eq) {
        this.name = name;
        this.eqBands = eq;
        this.ssId = ssId;
    }

    /**
     * Expects "name;bands". Without a ';' the name is the whole source and the result has freq
     * zero bands. The id comes from EqPresets when the name is a known preset and is 10000
     * otherwise.
     */
    public EqSetting(String source, int freq) {
        String[] settingStrs = source.split(";");
        this.name = settingStrs[0];
        if (settingStrs.length > 1) {
            String eqStr = settingStrs[1];
            eqBands = FloatArrayParser.parseFloats(eqStr, freq);
        } else {
            eqBands = new float[freq];
        }
        if (!TextUtils.isEmpty(name) && EqPresets.presets.containsKey(name)) {
            this.ssId = EqPresets.presets.get(name).ssId;
        } else {
            this.ssId = 10000;
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this);
        return bundle;
    }

    /**
     * Returns false when either array is null or their lengths differ; otherwise it compares each
     * band with exact float equality.
     */
    public boolean hasSameBands(EqSetting another) {
        if (eqBands != null && another.eqBands != null && another.eqBands.length == eqBands.length) {
            for (int i = 0; i < eqBands.length; i++) {
                if (eqBands[i] != another.eqBands[i])
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty or null name makes this false even against the same object, and ssId plays no part.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof EqSetting &&
                !TextUtils.isEmpty(this.name) &&
                this.name.equals(((EqSetting) other).name) &&
                this.hasSameBands(((EqSetting) other));
    }

    /**
     * Produces the form the string constructor reads back: the name, ';', then the bands joined
     * with ','.
     */
    public String serialize() {
        return name + ";" + ArrayStringUtils.join(",", eqBands);
    }

}
