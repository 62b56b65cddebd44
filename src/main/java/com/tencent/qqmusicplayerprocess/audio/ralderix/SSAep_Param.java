/*
 * Effect unit that carries an effect id, flags and a uri for a downloaded effect. Applying it
 * removes an effect from the native SuperSound context.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import android.util.Pair;

import java.util.Arrays;
import com.tencent.qqmusic.supersound.SSContext;
import com.tencent.qqmusic.supersound.SSEffectType;
import com.tencent.qqmusic.supersound.SSEffectUnit;
import com.tencent.qqmusic.supersound.SuperSoundJni;

import java.util.List;

public class SSAep_Param extends SSEffectUnit {

    public final int effectFlags;

    public final int effectId;

    public String uri = "";

    public SSAep_Param(int effectId, int flags) {
        super(null);
        this.effectId = effectId;
        this.effectFlags = flags;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The unit splits into nothing smaller; the list holds only itself.
     */
    @Override
    public List<SSEffectUnit> dissemble() {
        return Arrays.asList(new SSEffectUnit[]{this});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, then the base unit's equality, then an equal uri. effectId and
        // effectFlags are not compared here.
        if (o == null || SSAep_Param.class != o.getClass())
            return false;

        if (!super.equals(o))
            return false;

        SSAep_Param aep_param = (SSAep_Param) o;

        return uri.equals(aep_param.uri);
    }

    @Override
    public SSEffectType getType() {
        return null;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + uri.hashCode();
    }

    /**
     * Calls the native remove with a fixed effect constant and always reports (true, true).
     */
    @Override
    public Pair<Boolean, Boolean> setParamDenorm(SSContext sscontext) {
        SuperSoundJni.ralderix_remove_effect(sscontext.nativeContextRef, 32849);
        return new Pair<>(true, true);
    }

    @Override
    public String toString() {
        return super.toString() + "#SSAep_Param{" +
                ", uri='" + uri + '\'' +
                '}';
    }
}
